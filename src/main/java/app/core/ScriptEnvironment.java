/*
 * Sets up a script runtime with a root context bound to an interpreter, a child context, and a
 * module registry. The root context gets a require function backed by the registry, which starts
 * with one platform module factory, and a counter set to 0.
 */
package app.core;

public final class ScriptEnvironment {
    public final ModuleRegistry modules;
    public final ScriptContext context;
    public final ScriptInterpreter scope;
    public final ScriptContext rootContext;

    public ScriptEnvironment() {
        super();
        this.scope = new ScriptInterpreter();
        this.rootContext = new ScriptContext(null, this.scope);
        this.context = this.rootContext.createChild();
        this.modules = new ModuleRegistry();
        this.rootContext.assign("require", new RequireFunction(this.modules));
        this.modules.register("internal.platform", PlatformModule::new);
        this.rootContext.assign("runtime.counter", new NumberValue(0.0));
    }

    public final ScriptValue execute(ScriptContext context, com.google.android.gms.internal.measurement.z... script) {
        // With no statements, the result stays ScriptValue.EMPTY; otherwise it is the last
        // statement's value.
        ScriptValue result = ScriptValue.EMPTY;
        for(com.google.android.gms.internal.measurement.z statement : script) {
            result = ValueConverter.convert(statement);
            // The root context is checked after each statement is converted and before any
            // evaluation.
            ContextValidator.check(this.rootContext);
            // Values that still need evaluation are resolved in the given context.
            if(result instanceof DeferredValue || result instanceof CallableValue) {
                result = this.scope.evaluate(context, result);
            }
        }

        return result;
    }
}
