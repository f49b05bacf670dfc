/*
 * Route source backed by one subject. emit and setRoute push a MainSessionRoute to it, complete
 * and cancel end it, and getObservable exposes it to subscribers.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;
import com.badoo.reaktive.subject.Subject;

import org.jetbrains.annotations.NotNull;

public final class RootSceneEmitter implements SceneSource, Cancellable, Navigator {
	@NotNull
	public final Subject<MainSessionRoute> subject = SubjectFactory.create();

	/**
	 * Wraps the same subject in a new CommonObservable on every call.
	 */
	@NotNull
	public final CommonObservable<MainSessionRoute> getObservable() {
		return new CommonObservable<>(this.subject);
	}

	@Override
	public void complete() {
		this.subject.onComplete();
	}

	@Override
	public void emit(@NotNull MainSessionRoute scene) {
		this.subject.onNext(scene);
	}

	// Cancelling completes the routes.
	@Override
	public void cancel() {
		complete();
	}

	@Override
	public void setRoute(@NotNull MainSessionRoute route) {
		emit(route);
	}
}
