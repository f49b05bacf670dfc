/*
 * Base for named script objects that carry a mutable property map. Equality and hash code depend
 * only on the name, a truth test always gives true, and conversion to a number gives NaN. A
 * property that is not in the map reads as UNDEFINED, and setting a property to null deletes it. A
 * method call other than toString goes to ScriptValues.callMethod with the method name wrapped in
 * a StringValue; subclasses supply callFunction.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class NamedObject implements ScriptValue, PropertyHolder {
	public final Map properties;
	public final String name;

	public NamedObject(String name) {
		this.properties = new HashMap();
		this.name = name;
	}

	@Override
	public final boolean hasProperty(String id) {
		return this.properties.containsKey(id);
	}

	public abstract ScriptValue callFunction(Environment environment, List list);

	@Override
	public final Boolean asBoolean() {
		return Boolean.TRUE;
	}

	@Override
	public final Double toNumber() {
		return Double.NaN;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final Iterator propertyIterator() {
		return ScriptValues.keyIterator(this.properties);
	}

	@Override
	public final ScriptValue getProperty(String id) {
		// setProperty never stores null, so a key that is present always has a value and this
		// check only separates missing keys.
		if (this.properties.containsKey(id)) {
			return (ScriptValue) this.properties.get(id);
		}

		return ScriptValue.UNDEFINED;
	}

	@Override
	public final int hashCode() {
		return this.name != null ? this.name.hashCode() : 0;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof NamedObject)) {
			return false;
		}

		NamedObject obj = (NamedObject) other;

		// Objects with a null name are equal only to themselves, which stays consistent with
		// hashCode returning 0 for them.
		if (this.name != null) {
			return this.name.equals(obj.name);
		}

		return false;
	}

	@Override
	public final void setProperty(String id, ScriptValue value) {
		if (value == null) {
			this.properties.remove(id);
		} else {
			this.properties.put(id, value);
		}
	}

	@Override
	public final ScriptValue invokeMethod(String methodName, Environment environment, List params) {
		// toString is answered here from the name without consulting the property map.
		if ("toString".equals(methodName)) {
			return new StringValue(name);

		} else {
			return ScriptValues.callMethod(this, new StringValue(methodName), environment, params);
		}
	}

	public final String getId() {
		return name;
	}

	@Override
	public ScriptValue toPrimitive() {
		return this;
	}
}
