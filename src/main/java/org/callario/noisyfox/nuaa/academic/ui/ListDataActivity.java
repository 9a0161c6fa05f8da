/*
 * A term-based screen that loads a DataList for the selected term and shows its rows. Subclasses
 * supply fetchData and createAdapter. initData binds the refresh layout and adapter, then attaches
 * the user to a ListLoader and runs it. Each term selection runs it again, onStop calls
 * loader.prepare and onRestart calls resumeIfPending. setLoading, showItems and showLoadError are
 * the hooks the loader's results reach the screen through.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.ui.task.NoParamLoadTask;
import org.callario.noisyfox.nuaa.academic.ui.task.RefreshDelayController;

/**
 * 按学期加载并显示一个列表的界面
 */
public abstract class ListDataActivity<T> extends TermSpinnerActivity {
    private DataAdapter adapter;
    private RefreshDelayController refresher;
    /**
     * One loader per activity, made when the object is built and reused for every term change.
     */
    private final NoParamLoadTask<DataList<T>> loader = new ListLoader<>(this);

    /**
     * Loads the items of the term; runs off the UI thread. Null means the load failed.
     */
    protected abstract DataList<T> fetchData(UserData userData, AcademicCalendar term);

    protected abstract DataAdapter createAdapter();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setLoading and showItems use refresher and adapter, so both are set before the loader
        // first runs.
        refresher = new RefreshDelayController(findViewById(R.id.swipeRefreshLayout));
        adapter = createAdapter();
        ((ListView) findViewById(R.id.listView_content)).setAdapter(adapter);

        // The user is attached before the first execute.
        loader.attach(userData);
        loader.execute();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The parent's handling of the selection runs before the list is reloaded.
        super.onItemSelected(parent, view, position, id);
        loader.execute();
    }

    @Override
    protected void onStop() {
        // prepare runs before super.onStop, and resumeIfPending runs after super.onRestart.
        loader.prepare();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loader.resumeIfPending();
    }

    final void setLoading(boolean loading) {
        refresher.setRefreshing(loading);
    }

    final void showItems(DataList<T> data) {
        // A null DataList passes null to setItems.
        adapter.setItems(data == null ? null : data.getDbTable());
    }

    final void showLoadError() {
        Toast.makeText(this, "数据加载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rows of the loaded items; getView hands each item to bindView.
     */
    public abstract class DataAdapter extends SimpleListAdapter {
        /**
         * The outer activity serves as the adapter's context.
         */
        public DataAdapter() {
            super(ListDataActivity.this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            // The unchecked cast holds as long as the adapter's items come only from showItems,
            // which passes rows of type T.
            return bindView(position, convertView, parent, (T) getItem(position));
        }

        public abstract View bindView(int position, View convertView, ViewGroup parent, T data);
    }
}
