/*
 * Scope chain for an interpreter. Each environment keeps its own bindings and constant names,
 * links to a parent, and shares one Interpreter with every child made by createChild. lookup and
 * has walk up the parents. define only touches this scope. assign updates the nearest scope that
 * already binds the name and otherwise binds it here.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Environment {
    /**
     * Names locked by defineConstant; later define or assign calls on this scope leave their value
     * unchanged.
     */
    public final Map constants = new HashMap();
    public final Interpreter evaluator;
    public final Environment parent;
    public final Map values = new HashMap();

    public Environment(Environment environment, Interpreter interpreter) {
        this.parent = environment;
        this.evaluator = interpreter;
    }

    public final Environment createChild() {
        return new Environment(this, this.evaluator);
    }

    public final Value evaluate(Value value) {
        return this.evaluator.evaluate(this, value);
    }

    public final Value evaluateBlock(Block block) {
        Value value = Value.UNDEFINED;
        Iterator it = block.indices();
        while (it.hasNext()) {
            value = this.evaluator.evaluate(this, block.get(((Integer) it.next()).intValue()));
            // A ControlSignal stops the block early and is returned, so the caller can act on it;
            // an empty block yields Value.UNDEFINED.
            if (value instanceof ControlSignal) {
                break;
            }
        }
        return value;
    }

    public final Value lookup(String str) {
        if (this.values.containsKey(str)) {
            return (Value) this.values.get(str);
        }
        Environment environment = this.parent;
        if (environment != null) {
            return environment.lookup(str);
        }
        // Reached only after every ancestor lacks the name.
        throw new IllegalArgumentException(String.format("%s is not defined", new Object[]{str}));
    }

    public final void define(String str, Value value) {
        if (!this.constants.containsKey(str)) {
            // A null value removes the local binding, so a later lookup can find a parent's
            // binding of the same name.
            if (value != null) {
                this.values.put(str, value);
            } else {
                this.values.remove(str);
            }
        }
    }

    public final void defineConstant(String str, Value value) {
        // The value must be stored before the name is marked constant; in the other order, define
        // would skip the store.
        define(str, value);
        this.constants.put(str, Boolean.TRUE);
    }

    public final void assign(String str, Value value) {
        // A name that is not local but is bound in an ancestor is assigned there; otherwise it is
        // bound in this scope, unless the name is a constant here.
        if (!this.values.containsKey(str)) {
            if (this.parent != null) {
                Environment environment = this.parent;
                if (environment.has(str)) {
                    environment.assign(str, value);
                    return;
                }
            }
        }
        if (!this.constants.containsKey(str)) {
            if (value != null) {
                this.values.put(str, value);
            } else {
                this.values.remove(str);
            }
        }
    }

    public final boolean has(String str) {
        if (this.values.containsKey(str)) {
            return true;
        }
        Environment environment = this.parent;
        if (environment != null) {
            return environment.has(str);
        }
        return false;
    }
}
