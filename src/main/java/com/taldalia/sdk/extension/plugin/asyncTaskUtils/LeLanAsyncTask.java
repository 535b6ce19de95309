/*
 * Wraps AsyncTask so its stages are passed in as callback objects through a builder rather than
 * written in a subclass. The builder fills one private task instance, and start runs it on the
 * shared thread-pool executor. doInBackground passes the task itself as an IPublishProgress, so
 * the background callback can call showProgress. That call goes through publishProgress to
 * onProgressUpdate on the main thread and then to the progress callback. onPostExecute delivers
 * the result only when there is no view-active check or the check reports true.
 */
package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

import android.os.AsyncTask;

import org.json.JSONException;

public class LeLanAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements IPublishProgress<Progress> {

    private IPreExecute mPreExecute;
    private IDoInBackground<Params, Progress, Result> mDoInBackground;
    private IPostExecute<Result> mPostExecute;
    private IProgressUpdate mProgressUpdate;
    private IIsViewActive mViewActive;

    /**
     * Private so that instances come only from Builder, which sets the callback fields directly.
     */
    private LeLanAsyncTask() {
    }

    public static <Params, Progress, Result> Builder<Params, Progress, Result> newBuilder() {
        return new Builder<>();
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing on the default serial
        // executor; as with any AsyncTask, starting the same instance twice throws
        // IllegalStateException.
        return super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static class Builder<Params, Progress, Result> {

        private final LeLanAsyncTask<Params, Progress, Result> mAsyncTask;

        public Builder() {
            mAsyncTask = new LeLanAsyncTask<>();
        }

        // Generic so that a chain started with newBuilder() takes its types from this callback.
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <P, Pr, R> Builder<P, Pr, R> setDoInBackground(IDoInBackground<P, Pr, R> doInBackground) {
            // The raw casts store the callback whatever the builder's current types are, and
            // return this same builder viewed with the new type parameters; no new task is
            // created.
            mAsyncTask.mDoInBackground = (IDoInBackground) doInBackground;
            return (Builder<P, Pr, R>) (Builder) this;
        }

        public Builder<Params, Progress, Result> setPostExecute(IPostExecute<Result> postExecute) {
            mAsyncTask.mPostExecute = postExecute;
            return this;
        }

        public Builder<Params, Progress, Result> setPreExecute(IPreExecute preExecute) {
            mAsyncTask.mPreExecute = preExecute;
            return this;
        }

        public Builder<Params, Progress, Result> setProgressUpdate(IProgressUpdate<Progress> progressUpdate) {
            mAsyncTask.mProgressUpdate = progressUpdate;
            return this;
        }


        public Builder<Params, Progress, Result> setViewActive(IIsViewActive viewActive) {
            mAsyncTask.mViewActive = viewActive;
            return this;
        }

        @SafeVarargs
        public final AsyncTask<Params, Progress, Result> start(Params... params) {
            // Each Builder holds a single task, so calling start on the same builder twice runs
            // into AsyncTask's one-execution rule.
            return mAsyncTask.start(params);
        }
    }

    @Override
    public Result doInBackground(Params... objects) {
        // Without a background callback the task still runs and hands null to onPostExecute.
        if (mDoInBackground == null) {
            return null;
        } else {
            return mDoInBackground.doInBackground(this, objects);
        }
    }

    @Override
    protected void onPostExecute(Result o) {
        super.onPostExecute(o);
        // A JSONException from the callback is printed and swallowed, while unchecked exceptions
        // still propagate on the main thread.
        if (mPostExecute != null && (mViewActive == null || mViewActive.isViewActive())) {
            try {
                mPostExecute.onPostExecute(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mPreExecute != null) {
            mPreExecute.onPreExecute();
        }
    }

    @Override
    @SafeVarargs
    protected final void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        if (mProgressUpdate != null) {
            mProgressUpdate.onProgressUpdate(values);
        }
    }

    @Override
    public void showProgress(Progress[] values) {
        // Meant to be called from the background callback; publishProgress schedules
        // onProgressUpdate on the main thread, which then forwards the values to mProgressUpdate.
        publishProgress(values);
    }
}
