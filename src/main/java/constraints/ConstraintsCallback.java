package constraints;

import tasks.TaskSpec;

/**
 * A callback for notifying the updates of constraints' states.
 */
public interface ConstraintsCallback {
    /**
     * Notifies about a constraint change.
     *
     * @param task  the task the state belongs to.
     * @param state the new constraints state.
     */
    void onStateChanged(final TaskSpec task,
                        final ConstraintState state);
}
