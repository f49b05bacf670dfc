/*
 * Implements TransitionBase's fragment transition operations for Transition and TransitionSet,
 * casting each Object argument. It clones, wraps, merges and combines transitions into sets. It
 * also manages target views recursively, descending into sets and changing only leaf transitions
 * that list no target ids, names or types. Listener-based methods defer work to the transition's
 * start or end: hiding the fragment view, removing prepared targets, or running a completion
 * callback. Epicenters are supplied through callbacks.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TransitionSetImpl extends TransitionBase {
    @Override
    public boolean canHandle(Object transition) {
        return transition instanceof Transition;
    }

    /**
     * A transition has a simple target when it lists any target id, name or type; addTargets and
     * setTargets leave such leaves untouched.
     */
    public static boolean hasSimpleTarget(Transition transition) {
        List targetIds = transition.getTargetIds();
        return !TransitionBase.isNullOrEmpty(targetIds) || !TransitionBase.isNullOrEmpty(transition.getTargetNames()) || !TransitionBase.isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public void addTarget(Object transition, View view) {
        if (transition != null) {
            ((Transition) transition).addTarget(view);
        }
    }

    @Override
    public void addTargets(Object o, ArrayList views) {
        Transition transition = (Transition) o;
        if (transition != null) {
            int i = 0;
            // Sets are walked recursively, so views reach each leaf. A leaf gets every view only
            // if it has no simple target and no view targets yet; one already targeting a view
            // keeps just that view. A null transition does nothing.
            if (transition instanceof TransitionSet) {
                TransitionSet set = (TransitionSet) transition;
                int size = set.getTransitionCount();
                while (i < size) {
                    Object child = set.getTransitionAt(i);
                    addTargets(child, views);
                    i++;
                }
            }
            else if (!hasSimpleTarget(transition) && TransitionBase.isNullOrEmpty(transition.getTargets())) {
                int viewCount = views.size();
                while (i < viewCount) {
                    Object view = views.get(i);
                    transition.addTarget((View) view);
                    i++;
                }
            }
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup root, Object transition) {
        SceneTransitions.begin(root, (Transition) transition);
    }

    @Override
    public Object copyTransition(Object transition) {
        if (transition != null) {
            return ((Transition) transition).clone();
        }
        return null;
    }

    @Override
    public Object mergeTransitions(Object before, Object exit, Object enter) {
        Transition beforeTransition = (Transition) before;
        Transition exitTransition = (Transition) exit;
        Transition enterTransition = (Transition) enter;
        Transition result = null;
        // When both before and exit exist, they are grouped in a new set with ordering 1; with
        // only one, that one is used directly.
        if (beforeTransition != null && exitTransition != null) {
            result = new TransitionSet().addTransition(beforeTransition).addTransition(exitTransition).setOrdering(1);
        }
        else if (beforeTransition != null) {
            result = beforeTransition;
        }
        else if (exitTransition != null) {
            result = exitTransition;
        }
        // Enter becomes a sibling of the result in an outer set. For example, before, exit and
        // enter yield set(set(before, exit), enter), and enter alone yields set(enter). Without
        // enter, the result may be null.
        if (enterTransition != null) {
            TransitionSet set = new TransitionSet();
            if (result != null) {
                set.addTransition(result);
            }
            set.addTransition(enterTransition);
            return set;
        }
        else {
            return result;
        }
    }

    @Override
    public Object combineTransitions(Object sharedElementTransition, Object enterTransition, Object exitTransition) {
        // Always returns a new set, even when all three inputs are null, in the order shared
        // element, enter, exit.
        TransitionSet transitionSet = new TransitionSet();
        if (sharedElementTransition != null) {
            transitionSet.addTransition((Transition) sharedElementTransition);
        }
        if (enterTransition != null) {
            transitionSet.addTransition((Transition) enterTransition);
        }
        if (exitTransition != null) {
            transitionSet.addTransition((Transition) exitTransition);
        }
        return transitionSet;
    }

    @Override
    public void removeTarget(Object transition, View view) {
        if (transition != null) {
            ((Transition) transition).removeTarget(view);
        }
    }

    @Override
    public void replaceTargets(Object transition, ArrayList sharedElementsOut, ArrayList sharedElementsIn) {
        // Expects a TransitionSet. Its own target list is replaced with sharedElementsIn, then
        // setTargets swaps sharedElementsOut for sharedElementsIn on each matching leaf inside it.
        TransitionSet transitionSet = (TransitionSet) transition;
        if (transitionSet != null) {
            List targets = transitionSet.getTargets();
            targets.clear();
            targets.addAll(sharedElementsIn);
            setTargets(transitionSet, sharedElementsOut, sharedElementsIn);
        }
    }

    @Override
    public Object wrapTransitionInSet(Object transition) {
        if (transition == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) transition);
        return transitionSet;
    }

    @Override
    public void setTargets(Object o, ArrayList oldTargets, ArrayList newTargets) {
        Transition t;
        List targets;
        t = (Transition) o;
        if (t instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) t;
            int size = set.getTransitionCount();
            for (int i = 0; i < size; i++) {
                Object child = set.getTransitionAt(i);
                setTargets(child, oldTargets, newTargets);
            }
        }
        else if (!hasSimpleTarget(t)) {
            targets = t.getTargets();
            if (targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
                int newTargetsCount = newTargets == null ? 0 : newTargets.size();
                for (int i = 0; i < newTargetsCount; i++) {
                    Object target = newTargets.get(i);
                    t.addTarget((View) target);
                }
                for (int i = oldTargets.size() - 1; i >= 0; i--) {
                    Object target = oldTargets.get(i);
                    t.removeTarget((View) target);
                }
            }
        }
    }

    @Override
    public void hideViewAtEnd(Object transition, View fragmentView, ArrayList exitingViews) {
        ((Transition) transition).addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionCancel(Transition t) {
            }

            @Override
            public void onTransitionStart(Transition t) {
                t.removeListener(this);
                t.addListener(this);
            }

            @Override
            public void onTransitionPause(Transition t) {
            }

            @Override
            public void onTransitionResume(Transition t) {
            }

            @Override
            public void onTransitionEnd(Transition t) {
                t.removeListener(this);
                fragmentView.setVisibility(8);
                int size = exitingViews.size();
                for (int i = 0; i < size; i++) {
                    ((View) exitingViews.get(i)).setVisibility(0);
                }
            }
        });
    }

    @Override
    public void setTargetsOnStart(Object o, Object enterTransition, ArrayList arrayList1, Object exitTransition, ArrayList arrayList2, Object sharedElementTransition, ArrayList arrayList3) {
        final Transition transition = (Transition) o;
        // On start, each non-null transition loses the targets in its paired list through
        // setTargets with no new targets: enter with arrayList1, exit with arrayList2, shared
        // element with arrayList3. The listener removes itself at the end.
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition t) {
                if (enterTransition != null) {
                    TransitionSetImpl.this.setTargets(enterTransition, arrayList1, null);
                }
                if (exitTransition != null) {
                    TransitionSetImpl.this.setTargets(exitTransition, arrayList2, null);
                }
                if (sharedElementTransition != null) {
                    TransitionSetImpl.this.setTargets(sharedElementTransition, arrayList3, null);
                }
            }

            @Override
            public void onTransitionEnd(Transition t) {
                t.removeListener(this);
            }
        });
    }

    @Override
    public void setEpicenterRect(Object transition, Rect epicenter) {
        if (transition != null) {
            ((Transition) transition).setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition t) {
                    Rect r = epicenter;
                    // A null or empty rect gives no epicenter. The captured Rect is read on every
                    // callback, so changes to it are seen.
                    if (r == null || r.isEmpty()) {
                        return null;
                    }
                    return epicenter;
                }
            });
        }
    }

    @Override
    public void setEpicenterView(Object transition, View view) {
        if (view != null) {
            Transition transition1 = (Transition) transition;
            // getBoundsOnScreen fills this Rect once, here, and the callback returns that same
            // Rect each time. A null view sets no callback.
            Rect epicenter = new Rect();
            getBoundsOnScreen(view, epicenter);
            transition1.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition t) {
                    return epicenter;
                }
            });
        }
    }


    @Override
    public void setTransitionCompletion(Fragment fragment, Object transition, CancelSignal signal, final Runnable runnable) {
        Transition t = (Transition) transition;
        // Cancelling the signal cancels the transition. The runnable runs only from
        // onTransitionEnd, not from onTransitionCancel.
        signal.setOnCancelListener(new CancelSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                t.cancel();
            }
        });

        t.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                runnable.run();
            }

            @Override
            public void onTransitionStart(Transition transition) {
                // intentionally empty
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                // intentionally empty
            }

            @Override
            public void onTransitionPause(Transition transition) {
                // intentionally empty
            }

            @Override
            public void onTransitionResume(Transition transition) {
                // intentionally empty
            }
        });
    }

    @Override
    public void prepareTargets(Object o, View nonExistentView, ArrayList views) {
        // Expects a TransitionSet. Its own targets become the given views, each passed through
        // addToList, plus nonExistentView. nonExistentView is also appended to the caller's views
        // list, and addTargets then spreads that enlarged list to untargeted leaves.
        Transition transitionSet = (TransitionSet) o;
        List<View> targets = transitionSet.getTargets();
        targets.clear();

        int viewCount = views.size();
        for (int i = 0; i < viewCount; i++) {
            Object view = views.get(i);
            TransitionBase.addToList(targets, (View) view);
        }

        targets.add(nonExistentView);
        views.add(nonExistentView);

        addTargets(transitionSet, views);
    }
}
