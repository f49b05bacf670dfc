/*
 * Binds Compose content into a fragment view. bindComposeView finds the ComposeView with id
 * fullComposeView, makes it dispose its composition when the view tree's lifecycle owner is
 * destroyed, and then sets the content. The strategy is applied before setContent. getLayoutRes
 * returns the compose_fragment layout id.
 */
package app.core;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;

import com.garnofen.drive.R;

import kotlin.jvm.functions.Function2;

public final class ComposeFragmentBinder {
  public static final ComposeFragmentBinder INSTANCE = new ComposeFragmentBinder();
  public static final int layoutRes = R.layout.compose_fragment;

  public final int getLayoutRes() {
    return layoutRes;
  }

  public final void bindComposeView(View view, Function2 content) {
    ComposeView composeView = findComposeView(view);
    setDisposeStrategy(composeView);
    composeView.setContent(content);
  }

  public final void setDisposeStrategy(ComposeView view) {
    view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
  }

  public final ComposeView findComposeView(View view) {
    return (ComposeView)(view.findViewById(R.id.fullComposeView));
  }
}
