/*
 * Each open call creates a new ClasspathResource and returns its stream, which the caller must
 * close; read failures surface as IOException.
 */
package app.core;

import com.nulabinc.zxcvbn.io.ClasspathResource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a class-path resource by its path, such as zxcvbn's keyboard layouts that LanguageRules reads.
 */
public final class ResourceStreamLoader {
    public InputStream open(String path) throws IOException {
        return new ClasspathResource(path).getInputStream();
    }
}
