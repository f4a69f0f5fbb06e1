package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One completion listener shared by several tasks; kind tells which task it was attached to
 * (4 is the in-app review flow). The end of the review flow is not reported anywhere: the game
 * only asks for the flow and does not wait for its outcome.
 */
public final class TaskListener implements OnCompleteListener
{
    public final int kind;

    public TaskListener(int taskKind)
    {
    kind = taskKind;
    }

    @Override
    public final void onComplete(Task task)
    {
    }
}
