/*
 * Handles a click on one chip of a filter group. It unchecks every chip in the group, then
 * restores the clicked chip to the checked state it had when the handler started. It then sets the
 * activity's "all" chip from whether any chip in the selection list is still checked. Styles are
 * refreshed and filters reapplied last, so both see the final states.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.selbenia.gcmessenger.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Keeps one chip of the group checked and checks the "all" chip only when no filter chip is selected
public final class ChipGroupClickListener implements View.OnClickListener {
    public final Chip chip;
    public final List chips;
    public final MainActivity activity;
    public final ArrayList selectedChips;

    public ChipGroupClickListener(Chip chip, List chips, MainActivity activity, ArrayList selectedChips) {
        this.chip = chip;
        this.chips = chips;
        this.activity = activity;
        this.selectedChips = selectedChips;
    }

    @Override
    public void onClick(View view) {
        // Read before the loop below, because that loop unchecks this chip too.
        boolean wasSelected = chip.isChecked();
        Iterator iterator = chips.iterator();
        while (iterator.hasNext()) {
            Chip currentChip = (Chip)iterator.next();
            currentChip.setChecked(false);
        }
        chip.setChecked(wasSelected);
        MainActivity activity = this.activity;
        Chip chipAll = activity.chipAll;
        ArrayList chips = selectedChips;
        boolean hasSelection = false;
        if (!chips.isEmpty()) {
            Iterator iterator2 = chips.iterator();
            while (iterator2.hasNext()) {
                Chip currentChip = (Chip)iterator2.next();
                if (currentChip.isChecked()) {
                    hasSelection = true;
                    break;
                }
            }
        }
        // If the selection list is empty, or none of its chips is checked, hasSelection stays
        // false and the "all" chip is checked.
        chipAll.setChecked(!hasSelection);
        MainActivity.updateChipStyles(activity);
        activity.applyFilters();
    }
}
