/*
 * Shows a list of notices under a slider of banners. initData builds the list and its adapter,
 * sets up the slider and fills it at once from AcademicApi.getBanners. The notices themselves come
 * through the BaseRefreshActivity hooks: fetchData calls reload, which calls
 * AcademicApi.getNotices with the inherited userData. showResult passes the result to the adapter,
 * and deliverResult reports a null one. Tapping a notice opens DedNotificationDetailActivity with
 * that notice's id. Tapping a banner opens the URL stored in its bundle with ACTION_VIEW.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.List;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.Notice;
import org.callario.noisyfox.nuaa.academic.model.NewsItem;

public class DedNotificationActivity extends BaseRefreshActivity implements AdapterView.OnItemClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * Created in initData; setNotifications writes into it, so it must exist before any result is
     * shown.
     */
    private NotificationAdapter adapter;

    /**
     * Configured in initData and refilled by loadBanners, which replaces every slide it holds.
     */
    private SliderLayout slider;

    /**
     * Only reports failure: a null result shows a toast, and a non-null one is ignored here
     * because showResult fills the list.
     */
    @Override
    protected void deliverResult(Object r) {
        showLoadError((DataList<Notice>) r);
    }

    @Override
    protected Object fetchData() {
        // A null from reload is passed on unchanged; deliverResult turns it into a toast.
        return reload();
    }

    @Override
    protected void showResult(Object r) {
        // A null result reaches setItems, which sets the adapter's item count to zero rather than
        // failing.
        setNotifications((DataList<Notice>) r);
    }

    /**
     * The user data goes under the "userData" key, the same key
     * DedNotificationDetailActivity.start uses.
     */
    public static void start(Activity parent, UserData userData) {
        Intent i = new Intent(parent, DedNotificationActivity.class);
        i.putExtra("userData", userData);
        parent.startActivity(i);
    }

    @Override
    protected void initData(Bundle b) {
        setContentView(R.layout.activity_ded_notification);

        adapter = new NotificationAdapter();
        ListView notificationList = findViewById(R.id.listView_content);
        notificationList.setAdapter(adapter);
        notificationList.setOnItemClickListener(this);

        slider = findViewById(R.id.slider);

        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Top);

        // Banners are fetched on the calling thread during initData, not through fetchData, so a
        // refresh reloads only the notices.
        loadBanners();
    }

    protected DataList<Notice> reload() {
        return AcademicApi.getNotices(userData);
    }

    protected void setNotifications(DataList<Notice> notices) {
        adapter.setItems(notices);
    }

    protected void showLoadError(DataList<Notice> data) {
        if (data == null) {
            Toast.makeText(this, "加载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBanners() {
        DataList<NewsItem> banners = AcademicApi.getBanners();
        if (banners != null) {
            // Old slides are removed only when a new banner list arrived; a null list leaves the
            // current slides in place.
            slider.removeAllSliders();
            for (NewsItem n : banners.getDbTable()) {
                Bundle b = new Bundle();
                // The target URL rides in the slide's bundle so onSliderClick can read it back
                // from whichever slide was tapped.
                b.putString("url",n.getToURL());
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.description(n.getTitle())
                        .image(n.getImgURL())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this)
                        .bundle(b);
                slider.addSlider(textSliderView);
            }
        }
    }

    /**
     * items stays null until the first setItems, and getCount reports zero for both null and empty
     * data.
     */
    private class NotificationAdapter extends BaseAdapter {
        private List<Notice> items = null;

        public void setItems(DataList<Notice> items) {
            if (items == null) {
                this.items = null;
            } else {
                this.items = items.getDbTable();
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, so items is set whenever this runs.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView title;

            // New rows keep their title TextView in the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_ded_notification, parent, false);
                title = convertView.findViewById(R.id.textView_notificationTitle);
                convertView.setTag(title);
            } else {
                title = (TextView) convertView.getTag();
            }

            title.setText(items.get(position).getTopic());

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter, so the position maps to the same Notice the
        // row shows.
        Notice notice = (Notice) parent.getAdapter().getItem(position);
        DedNotificationDetailActivity.start(this, userData, notice.getNoticeId());
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the URL saved in loadBanners and lets any app able to view that URI open it.
        Uri u = Uri.parse(slider.getBundle().getString("url"));
        startActivity(new Intent(Intent.ACTION_VIEW,u));
    }
}
