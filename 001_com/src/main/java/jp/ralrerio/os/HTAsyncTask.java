/*
 * Base AsyncTask that hands its result to a callback together with the tag given at construction,
 * so one callback can tell several tasks apart.
 */
package jp.ralrerio.os;

import android.os.AsyncTask;

public abstract class HTAsyncTask<Params,Progress,Result> extends AsyncTask<Params,Progress,Result> {
    protected  int tag;
    protected AsyncTaskCallback callback;
    public interface AsyncTaskCallback {
        public abstract void onTaskEnd(boolean success, int tag, Object object);
    }

    public HTAsyncTask(AsyncTaskCallback callback, int tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // success is always true here, and a null callback throws at this point.
        callback.onTaskEnd(true, tag, result);
    }
}
