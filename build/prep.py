#!/usr/bin/env python3
"""Build steps that Maven has no plugin for: stage the sources that are in the build, unpack the
AARs (classes into the class folder, resources and assets into target/aar-res with the rewrites aapt 1 needs)
and make R with Debian's aapt.

  prep.py stage EXCLUDED_LIST   copy src/main/java and stubs/ to target/src, less the listed paths
  prep.py unpack AARS CLASSES   unzip each AAR's classes.jar and libs/*.jar into CLASSES, and its
                                res into target/aar-res (test-only AARs: classes alone)
  prep.py r                     aapt: com.garnofen.drive.R, the libraries' R and target/resources.ap_
                                (with raw/third_party_license_metadata: the bundled libraries)
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def stage(excluded_list):
    out = f'{T}/src'
    excluded = set()
    if os.path.exists(excluded_list):
        for line in open(excluded_list):
            line = line.strip()
            if line and not line.startswith('#'):
                excluded.add(line.rstrip('/'))
    shutil.rmtree(out, ignore_errors=True)
    # The classes of an earlier build go, so that no file compiles against a class that is now
    # left out; the AARs' classes are unpacked again.
    shutil.rmtree(f'{T}/classes', ignore_errors=True)
    for root in ('src/main/java', 'stubs'):
        for d, _, files in os.walk(root):
            for f in files:
                p = os.path.join(d, f)
                if not f.endswith(('.kt', '.java')) or any(p == e or p.startswith(e + '/') for e in excluded):
                    continue
                q = os.path.join(out, p)
                os.makedirs(os.path.dirname(q), exist_ok=True)
                os.link(p, q)


def unpack(aars, classes):
    os.makedirs(classes, exist_ok=True)
    for f in sorted(os.listdir(aars)):
        if not f.endswith('.aar'):
            continue
        name = f[:-4]
        test_only = aars != f'{T}/aars'
        if test_only and os.path.exists(f'{T}/aars/{f}'):
            continue
        with zipfile.ZipFile(os.path.join(aars, f)) as z:
            for e in z.namelist():
                if e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                    with z.open(e) as j, zipfile.ZipFile(j) as jar:
                        for c in jar.namelist():
                            if not c.endswith('/') and not c.startswith('META-INF/MANIFEST'):
                                jar.extract(c, classes)
            if test_only:
                continue
            res = f'{T}/aar-res/{name}'
            shutil.rmtree(res, ignore_errors=True)
            for e in z.namelist():
                if e.startswith(('res/', 'assets/')) or e in ('R.txt', 'AndroidManifest.xml'):
                    z.extract(e, res)
        if os.path.isdir(f'{res}/res'):
            fix_res(f'{res}/res')


def fix_res(res):
    """The rewrites Debian's aapt 1 (API 29) needs on current library resources."""
    macros = {}
    words = {'night', 'notnight', 'land', 'port', 'ldrtl', 'ldltr', 'car', 'desk', 'watch', 'round', 'long'}
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        q = d.split('-')[1:]
        language = q and (q[0].startswith('b+') or (re.fullmatch(r'[a-z]{2,3}', q[0]) and q[0] not in words))
        if (m and int(m.group(1)) >= 30) or language:
            shutil.rmtree(os.path.join(res, d))
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if d.startswith('values'):
                for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
                    macros[name] = val
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            s = o = open(p, encoding='utf-8').read()
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
            s = s.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
            s = re.sub(r'<font name="([^"]+)">([^<]*)</font>', r'<item type="font" name="\1">\2</item>', s)
            s = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            if not d.startswith('values'):
                s = s.replace('"@id/', '"@+id/')
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)


def aar_dirs():
    base = f'{T}/aar-res'
    return [os.path.join(base, n) for n in sorted(os.listdir(base))] if os.path.isdir(base) else []


def licences(app_res):
    """raw/third_party_license_metadata, which Play services' oss-licenses build plugin writes for its
    licences screen: here one line a library that the app bundles (pom.xml's list less the test and
    provided ones), its name and version."""
    m = {'m': 'http://maven.apache.org/POM/4.0.0'}
    pom = ET.parse('pom.xml').getroot()
    props = {p.tag.split('}')[1]: p.text for p in pom.find('m:properties', m)}
    with open(f'{app_res}/raw/third_party_license_metadata', 'w') as out:
        for d in pom.findall('m:dependencies/m:dependency', m):
            if d.findtext('m:scope', 'compile', m) == 'compile':
                version = re.sub(r'\$\{([^}]+)\}', lambda v: props[v.group(1)], d.findtext('m:version', '', m))
                out.write(f"{d.findtext('m:groupId', '', m)}:{d.findtext('m:artifactId', '', m)} {version}\n")


def r():
    app_res = f'{T}/app-res'
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree('src/main/res', app_res)
    licences(app_res)
    for d, _, fs in os.walk(app_res):
        for f in fs:
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8', errors='surrogateescape').read() if f.endswith('.xml') else ''
            if '@navigation/' in s:
                open(p, 'w', encoding='utf-8', errors='surrogateescape').write(s.replace('@navigation/', '@xml/'))
    navigation = []
    if os.path.isdir(f'{app_res}/navigation'):
        os.makedirs(f'{app_res}/xml', exist_ok=True)
        for f in os.listdir(f'{app_res}/navigation'):
            shutil.move(f'{app_res}/navigation/{f}', f'{app_res}/xml/{f}')
            navigation.append(f[:-4])
        os.rmdir(f'{app_res}/navigation')
    gen = f'{T}/src/gen'
    sym = f'{T}/r'
    os.makedirs(gen, exist_ok=True)
    os.makedirs(sym, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', app_res]
    for d in aar_dirs():
        if os.path.isdir(f'{d}/res'):
            cmd += ['-S', f'{d}/res']
        # The libraries' assets (threetenabp's time-zone data) go in as a packaged app's do.
        if os.path.isdir(f'{d}/assets'):
            cmd += ['-A', f'{d}/assets']
    cmd += ['-I', FRAMEWORK, '-J', gen, '--output-text-symbols', sym, '-F', f'{T}/resources.ap_']
    subprocess.run(cmd, check=True)
    rjava = f'{gen}/com/garnofen/drive/R.java'
    s = open(rjava).read()
    if navigation:
        fields = ''.join(f'        public static final int {n}=xml.{n};\n' for n in navigation)
        s = s.rstrip()[:-1] + f'    public static final class navigation {{\n{fields}    }}\n}}\n'
        open(rjava, 'w').write(s)
    symbols = {}
    for line in open(f'{sym}/R.txt'):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        symbols[(typ, name)] = (kind, value)
    packages = {}
    for d in aar_dirs():
        if not os.path.exists(f'{d}/R.txt') or not os.path.exists(f'{d}/AndroidManifest.xml'):
            continue
        pkg = re.search(r'package="([^"]+)"', open(f'{d}/AndroidManifest.xml').read()).group(1)
        types = packages.setdefault(pkg, {})
        for line in open(f'{d}/R.txt'):
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in symbols:
                types.setdefault(parts[1], {})[parts[2]] = symbols[(parts[1], parts[2])]
    for pkg, types in packages.items():
        if pkg == 'com.garnofen.drive' or not types:
            continue
        body = ''
        for typ in sorted(types):
            body += f'    public static final class {typ} {{\n'
            for name, (kind, value) in types[typ].items():
                body += f'        public static final {kind} {name} = {value};\n'
            body += '    }\n'
        out = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, 'w').write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')


if __name__ == '__main__':
    step = sys.argv[1]
    if step == 'stage':
        stage(sys.argv[2])
    elif step == 'unpack':
        unpack(sys.argv[2], sys.argv[3])
    elif step == 'r':
        r()
