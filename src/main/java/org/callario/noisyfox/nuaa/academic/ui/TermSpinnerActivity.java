/*
 * Base for screens that need a logged-in user and a term picker. onCreate gets the user, lets the
 * subclass build its views, fills the spinner from the application's term list with the current
 * term selected, and only then lets the subclass load its data. Picking a term in the spinner
 * makes it the application's current term and calls onCurrentTermChanged. selectTerm and
 * selectTermByKey move the spinner by matching terms on their string form. Names also get stable
 * badge colours from a fixed palette for the life of the screen.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.HashMap;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.DataList;

/**
 * 带学期选择的界面。子类在 initViews 中设置布局，在 initData 中绑定并加载数据。
 */
public abstract class TermSpinnerActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Handed out in order of first use by getColor; with ten entries, the eleventh distinct name
     * wraps round to the first colour.
     */
    private static final int[] COLORS = {
            0xFF4FC3F7, 0xFFFF8A65, 0xFF81C784, 0xFFBA68C8, 0xFFFFD54F,
            0xFF4DB6AC, 0xFFF06292, 0xFF7986CB, 0xFFA1887F, 0xFF90A4AE,
    };

    protected UserData userData;
    private Spinner termSpinner;
    private SimpleListAdapter termAdapter;
    /**
     * Holds the colour already given to each name; resetColors empties it, after which names are
     * coloured afresh from the start of the palette.
     */
    private final HashMap<String, Integer> colors = new HashMap<>();

    public static void launch(Activity activity, UserData userData, Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("userData", userData);
        activity.startActivity(intent);
    }

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userData = requireUser();
        // Without a user the screen stops here: neither initViews nor initData runs.
        if (userData == null) {
            return;
        }

        initViews();
        getActionBar().setDisplayHomeAsUpEnabled(true);

        termSpinner = findViewById(R.id.spinner_term);
        // The spinner is optional. Layouts without R.id.spinner_term skip this block, and
        // termAdapter then stays null.
        if (termSpinner != null) {
            termAdapter = new SimpleListAdapter(this);
            DataList<AcademicCalendar> terms = MyApplication.getInstance().getTerms();
            if (terms != null) {
                termAdapter.setItems(terms.getDbTable());
            }
            termSpinner.setAdapter(termAdapter);
            int current = indexOfTerm(MyApplication.getInstance().getCurrentTerm());
            // A current term that is missing from the list leaves the spinner at its default
            // position.
            if (current >= 0) {
                termSpinner.setSelection(current);
            }
            termSpinner.setOnItemSelectedListener(this);
        }

        // Runs after the spinner is filled, so a subclass can call selectTerm from here.
        initData(savedInstanceState);
    }

    /**
     * The term spinner makes the picked term current, then calls onCurrentTermChanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the term spinner changes the current term; other adapter views that report to this
        // listener are ignored.
        if (parent == termSpinner) {
            MyApplication.getInstance().setCurrentTerm((AcademicCalendar) termAdapter.getItem(position));
            onCurrentTermChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Called after the term spinner has changed the current term.
     */
    protected void onCurrentTermChanged() {
    }

    /**
     * Compares by toString rather than identity, so a key built only from year and term (as in
     * selectTermByKey) still finds the listed term. Returns -1 for a null term, a missing adapter
     * or no match.
     */
    private int indexOfTerm(AcademicCalendar term) {
        if (term == null || termAdapter == null) {
            return -1;
        }
        for (int i = 0; i < termAdapter.getCount(); i++) {
            AcademicCalendar c = (AcademicCalendar) termAdapter.getItem(i);
            if (term.toString().equals(c.toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the term in the spinner. Returns false when it was selected already or is unknown.
     */
    protected boolean selectTerm(AcademicCalendar term) {
        int index = indexOfTerm(term);
        // False means no selection change is coming, either because the term is unknown or because
        // it is already shown.
        if (index < 0 || index == termSpinner.getSelectedItemPosition()) {
            return false;
        }
        termSpinner.setSelection(index);
        return true;
    }

    protected boolean selectTermByKey(String year, String term) {
        // Only year and term are set; CourseStoreTest shows toString giving "2015-2016_2" from
        // these alone, even when dates are present.
        AcademicCalendar key = new AcademicCalendar();
        key.setAcademicYear(year);
        key.setAcademicTerm(term);
        return selectTerm(key);
    }

    /**
     * Saves what the screen shows for its next start; a screen with a query to keep overrides it.
     */
    protected void saveState() {
    }

    /**
     * One colour per name within this screen.
     */
    public int getColor(String name) {
        Integer color = colors.get(name);
        if (color == null) {
            // With an empty map, the first name gets COLORS[0] and the next new name COLORS[1]; a
            // repeated name gets its stored colour back.
            color = COLORS[colors.size() % COLORS.length];
            colors.put(name, color);
        }
        return color;
    }

    protected void resetColors() {
        colors.clear();
    }
}
