/*
 * Static helpers for screens and schedule text that keep no state between calls. The view helpers
 * touch the keyboard, the network state and list measuring, and fail quietly on absent services or
 * views. parseWeeks and formatWeeks move week lists between comma text and int arrays, and
 * formatWeeks folds consecutive runs into ranges. The two calendar helpers shift
 * java.util.Calendar numbering to the numbers shown to users.
 */
package org.callario.noisyfox.nuaa.academic;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 通用工具
 */
public class AppUtils {

    /**
     * Makes the overflow menu show in the action bar on devices with a menu key.
     */
    public static void disablePermanentMenuKey(Activity activity) {
        try {
            // Sets the private ViewConfiguration field through reflection; any exception, for
            // example when the field does not exist, is printed and ignored, and the menu key
            // handling stays as it was.
            ViewConfiguration config = ViewConfiguration.get(activity);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toggleKeyboard(Activity activity, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Does nothing when no view has focus, since both calls need a focused view or its window
        // token.
        if (imm == null || focus == null) {
            return;
        }
        if (show) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected network counts; a network that is present but not connected gives
        // false.
        return info != null && info.isConnected();
    }

    /**
     * The badge text of a name: its first character.
     */
    public static String getShortName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // offsetByCodePoints keeps a surrogate pair whole, so a character outside the Basic
        // Multilingual Plane is not cut in half; "张三" gives "张".
        return name.substring(0, name.offsetByCodePoints(0, 1));
    }

    /**
     * The height of all rows measured at the list's width, plus the dividers between them.
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // The width bound is the display width, not the list's own width, and the height is left
        // unbounded so each row reports its natural height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is built fresh with a null convertView, so every row is inflated once just
            // to be measured.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            // With 3 rows of 40 px, a 1 px divider and no padding the result is 120 + 2 = 122; a
            // single row adds no divider.
            height += listView.getDividerHeight() * (count - 1);
        }
        return height + listView.getPaddingTop() + listView.getPaddingBottom();
    }

    /**
     * "1,2,3,5" to {1, 2, 3, 5}; null or empty gives an empty array.
     */
    public static int[] parseWeeks(String weeks) {
        if (TextUtils.isEmpty(weeks)) {
            return new int[0];
        }
        String[] parts = weeks.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Spaces around numbers are allowed, as in "1, 2", but an empty or non-numeric part
            // such as the middle of "1,,2" throws NumberFormatException.
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * Joins runs of consecutive weeks, e.g. {1, 2, 3, 4, 6, 8, 9, 10} gives "1-4,6,8-10".
     */
    public static String formatWeeks(int[] weeks) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < weeks.length) {
            int j = i;
            // Only ascending steps of exactly one extend a run, so the input should be sorted; {3,
            // 5, 6} gives "3,5-6" and {1, 1, 2} gives "1,1-2".
            while (j + 1 < weeks.length && weeks[j + 1] == weeks[j] + 1) {
                j++;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(weeks[i]);
            if (j > i) {
                builder.append('-').append(weeks[j]);
            }
            // Jumps past the whole run; an empty array never enters the loop and gives "".
            i = j + 1;
        }
        return builder.toString();
    }

    /**
     * Calendar.DAY_OF_WEEK to 1 for Monday ... 7 for Sunday.
     */
    public static int toWeekdayIndex(int dayOfWeek) {
        // Calendar numbers Sunday 1, Monday 2 ... Saturday 7, so Monday 2 becomes 1, Saturday 7
        // becomes 6 and Sunday 1 becomes 7.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * Calendar.MONTH to the month as printed, 1-12.
     */
    public static int toMonthNumber(int month) {
        // Calendar.JANUARY is 0, so it becomes 1.
        return month + 1;
    }
}
