/*
 * Keeps track of the app's activities so other code can ask which one is current and which class
 * sits on top. Once register runs, the lifecycle listener appends each created activity to a list
 * in creation order and removes it when destroyed. It also points currentActivity at whichever
 * activity was last created, started or resumed. Readers on other threads take array snapshots of
 * the copy-on-write list, so they never see it change mid-read. Nothing is tracked before register
 * is called.
 */
package xcrash.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity 生命周期追踪器
 * 用于获取当前 Activity 和判断当前 Activity 类型
 */
public class ActivityTracker {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built tracker to
     * other threads.
     */
    private static volatile ActivityTracker instance;

    /** 当前 Activity（created/started/resumed 时更新） */
    private volatile Activity currentActivity;

    /** Activity 生命周期栈 */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    /** 是否在前台 */
    private volatile boolean isFront = true;

    private ActivityTracker() {}

    /**
     * 解析 Application：若传入的是 Activity 则取 getApplication()
     */
    private Application resolveApplication(Context context) {
        // An Application or Activity is resolved directly; any other context falls back to its
        // application context, and if that is not an Application the cast throws, which register
        // catches and logs.
        if (context instanceof Application) {
            return (Application) context;
        }
        if (context instanceof Activity) {
            return ((Activity) context).getApplication();
        }
        return (Application) context.getApplicationContext();
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 是否有可见的 Activity（非 finish/destroy）
     */
    private boolean hasVisibleActivity() {
        // Counts every tracked activity that is neither finishing nor destroyed, including stopped
        // ones; an empty list gives false.
        for (Activity a : activities) {
            if (!a.isDestroyed() && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前 Activity，并具备自愈能力：
     * 若缓存指向的 Activity 已 finishing/destroyed，则从 activities 栈中取最新 Activity 兜底
     */
    public Activity getCurrentActivity() {
        Activity current = currentActivity;
        if (current != null
                && (current.isFinishing() || current.isDestroyed())) {
            // Copying to an array first keeps the length check and the index read consistent even
            // if another thread removes an entry meanwhile; the newest tracked activity becomes
            // the new cached value, or null when none remain.
            Activity[] snapshot = activities.toArray(new Activity[0]);
            current = snapshot.length == 0
                    ? null
                    : snapshot[snapshot.length - 1];
            currentActivity = current;
        }
        return current;
    }

    /**
     * 判断当前页面是否是指定的 Activity
     * 比对的是页面栈最上层的 Activity 类型
     */
    public boolean isTopActivity(Class<? extends Activity> activityClass) {
        // Top means the most recently created activity still tracked, not necessarily the resumed
        // one; the class must match exactly, so a subclass of activityClass gives false.
        Activity[] snapshot = activities.toArray(new Activity[0]);
        if (snapshot.length == 0 || activityClass == null) {
            return false;
        }
        Activity top = snapshot[snapshot.length - 1];
        return top.getClass().equals(activityClass);
    }

    /**
     * 注册 Activity 生命周期追踪
     *
     * @param context Activity、Application 或可转换出 Application 的 Context
     */
    public void register(Context context) {
        try {
            Application application = resolveApplication(context);
            if (application == null) {
                Log.e("ActivityUtil", "registerAct: 无效的 Context，无法获取 Application");
                return;
            }
            // An Activity given here is the one already current: tracking starts with it.
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
                activities.add(currentActivity);
            }

            // The listener keeps the list and the cached current activity in step with the system
            // lifecycle; each callback below also logs the activity's simple name.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // A new activity becomes both the newest list entry and the current one.
                    currentActivity = activity;
                    activities.add(activity);
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        Log.e("ActivityUtil", "onActivityCreated: " + name);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    currentActivity = activity;
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        Log.e("ActivityUtil", "onActivityStarted: " + name);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;
                    // Resuming any activity marks the app as in front; only onActivityStopped can
                    // set it back to false.
                    isFront = true;
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        Log.e("ActivityUtil", "onActivityResumed: " + name);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        Log.e("ActivityUtil", "onActivityPaused: " + name);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Recomputed from the whole list rather than from this one activity, so
                    // isFront stays true while any other tracked activity is neither finishing nor
                    // destroyed.
                    isFront = hasVisibleActivity();
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        Log.e("ActivityUtil", "onActivityStopped: " + name + ", isFront: " + isFront);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        Log.e("ActivityUtil", "onActivitySaveInstanceState: " + name);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // When the destroyed activity was the current one, the newest remaining entry
                    // takes its place, e.g. list [A, B] with B destroyed leaves current A; an
                    // empty list leaves null.
                    activities.remove(activity);
                    if (activity == currentActivity) {
                        currentActivity = activities.isEmpty()? null
                                : activities.get(activities.size() - 1);
                    }
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        String next = currentActivity != null
                                ? currentActivity.getClass().getSimpleName() : "null";
                        Log.e("ActivityUtil", "onActivityDestroyed: " + name + ", new current: " + next);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("ActivityUtil", "registerAct 异常", e);
        }
    }
}
