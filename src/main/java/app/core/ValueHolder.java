/*
 * Compose modifier node that exposes a mutable value as a child's layout id. modifyParentData
 * returns the node itself, so a parent reading LayoutIdParentData sees whatever setValue last
 * stored.
 */
package app.core;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutIdParentData;
import androidx.compose.ui.node.ParentDataModifierNode;
import androidx.compose.ui.unit.Density;

public final class ValueHolder extends Modifier.Node implements ParentDataModifierNode, LayoutIdParentData {
    public Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public Object modifyParentData(Density density, Object obj) {
        return this;
    }

    @Override
    public Object getLayoutId() {
        return this.value;
    }

    public void setValue(Object obj) {
        this.value = obj;
    }
}
