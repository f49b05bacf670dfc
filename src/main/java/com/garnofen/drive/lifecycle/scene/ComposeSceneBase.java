/*
 * Base for scenes whose UI is built with Jetpack Compose. Every subclass uses the shared layout id
 * from ComposeSupport, and initViews finds that layout's ComposeView and hands it to the
 * subclass's buildContent.
 */
package com.garnofen.drive.lifecycle.scene;

import androidx.compose.ui.platform.ComposeView;

import core.ComposeSupport;

public abstract class ComposeSceneBase extends MainDestinationFragment {
    public final int layoutId = ComposeSupport.INSTANCE.getLayoutId();

    public abstract void buildContent(ComposeView composeView);

    @Override
    public void initViews() {
        buildContent(ComposeSupport.INSTANCE.findComposeView(getRootView()));
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }
}
