/*
 * Drives SpinnerDialog on a bare AppCompatActivity, without AppTestBase or the stub server. The
 * first test picks one of three categories: the listener gets a single name,id,position report,
 * only that DTO is marked selected, and the dialog closes. Reopening shows the mark again, and the
 * close button shuts the dialog without another report. The second test checks that the
 * four-argument constructor puts its last text on the close button and that a skill pick reports
 * the same way.
 */
package com.sec.secangle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.secangle.DTO.CategoryDTO;
import com.sec.secangle.DTO.SkillsDTO;
import com.sec.secangle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpinnerDialogTest {

    /**
     * Runs the main looper after showing so the dialog is up before the list is read from the
     * latest dialog.
     */
    private static ListView show(SpinnerDialog picker) {
        picker.showSpinerDialog();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    @Test
    public void tappedRowIsReportedMarkedAndCloses() {
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gson reads this relaxed JSON (unquoted names, single quotes); the TypeToken subclass
        // keeps the list's element type.
        ArrayList<CategoryDTO> cats = new Gson().fromJson(
                "[{id:'1',cat_name:'Massage'},{id:'2',cat_name:'Spa'},{id:'3',cat_name:'Companion'}]",
                new TypeToken<ArrayList<CategoryDTO>>() {}.getType());
        SpinnerDialog picker = new SpinnerDialog(a, cats, "Category");
        List<String> picked = new ArrayList<>();
        // Each call is recorded as one string, so a single assertion checks both its values and
        // how many calls came.
        picker.bindOnSpinerListener((name, id, position) -> picked.add(name + "," + id + "," + position));

        ListView list = show(picker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Category", ((TextView) dialog.findViewById(R.id.spinerTitle)).getText().toString());
        // Position 1 is Spa with id "2", hence "Spa,2,1".
        shadowOf(list).performItemClick(1);
        assertEquals(List.of("Spa,2,1"), picked);
        // The pick is stored on the DTOs themselves, and only index 1 becomes selected.
        assertEquals(List.of(false, true, false), cats.stream().map(CategoryDTO::isSelected).toList());
        assertFalse(dialog.isShowing());

        list = show(picker);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radioBtn)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.radioBtn)).isChecked());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Still one entry, so closing reports nothing.
        assertEquals(1, picked.size());
    }

    @Test
    public void skillsAreListedUnderTheGivenCloseTitle() {
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<SkillsDTO> skills = new Gson().fromJson("[{id:'4',cat_name:'Dance'}]",
                new TypeToken<ArrayList<SkillsDTO>>() {}.getType());
        SpinnerDialog picker = new SpinnerDialog(a, skills, "Skills", "Done");
        List<String> picked = new ArrayList<>();
        picker.bindOnSpinerListener((name, id, position) -> picked.add(name + "," + id + "," + position));

        ListView list = show(picker);
        assertEquals("Done", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.close)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals(List.of("Dance,4,0"), picked);
    }
}
