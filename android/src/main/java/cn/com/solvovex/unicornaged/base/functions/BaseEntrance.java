/*
 * Builds an Intent for a subclass-chosen activity as soon as the object is constructed, and
 * launches it when start() is called. Subclasses can veto the launch through onCondition() and run
 * beforeStart() instead, or add extras in initParam(). Calling requestCode() before start()
 * switches to startActivityForResult, but only when the context is an Activity.
 * targetActivityClass() runs inside the superclass constructor, so it must not read subclass
 * fields.
 */
package cn.com.solvovex.unicornaged.base.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class BaseEntrance {
    protected Context context;
    protected Intent intent;
    private boolean needResult = false;
    private int requestCode;

    public BaseEntrance(Context context) {
        this.context = context;
        intent = new Intent(context, targetActivityClass());
    }

    public BaseEntrance requestCode(int requestCode) {
        this.requestCode = requestCode;
        this.needResult = true;
        return this;
    }

    public void start() {
        if (onCondition()) {
            beforeStart();
        } else {
            initParam(intent);
            startNewActivity();
        }
    }

    public void start(String title) {
        // The title is stored before start(), so initParam() can still overwrite it, and it stays
        // on the Intent even when onCondition() blocks the launch.
        intent.putExtra("title", title);
        start();
    }

    protected void startNewActivity() {
        // When a result was requested but the context is not an Activity, the else branch starts
        // the activity normally, so no result is delivered.
        if (needResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 启动前的条件判断
     *
     * @return return true表示不启动新的activity
     */
    protected boolean onCondition() {
        return false;
    }

    /**
     * 启动前的操作
     */
    protected void beforeStart() {

    }

    /**
     * 初始化Intent参数
     */
    protected void initParam(Intent intent) {

    }

    protected abstract Class targetActivityClass();
}
