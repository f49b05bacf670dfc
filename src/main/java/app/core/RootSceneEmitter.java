package app.core;

import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

import org.jetbrains.annotations.NotNull;

/**
 * Every observable from getObservable wraps the same subject, so emit and complete reach all of
 * them.
 */
public final class RootSceneEmitter implements SceneSource, Cancellable, Navigator {
	@NotNull
	public final Subject subject = SubjectFactory.create();

	@NotNull
	public final CommonObservable getObservable() {
		return ObservableAdapter.wrap(this.subject);
	}

	@Override
	public void complete() {
		this.subject.onComplete();
	}

	@Override
	public void emit(@NotNull MainSessionRoute scene) {
		this.subject.onNext(scene);
	}

	@Override
	public void setRoute(@NotNull MainSessionRoute route) {
		emit(route);
	}
}
