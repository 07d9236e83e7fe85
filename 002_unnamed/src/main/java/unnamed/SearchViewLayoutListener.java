package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.galtator.cast.mobile.R;

/**
 * On each layout of the search view, recomputes the suggestion dropdown's horizontal offset and
 * width.
 */
public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchViewLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SearchView searchView = this.searchView;
        AutoCompleteTextView autoCompleteTextView = searchView.p;
        View anchorView = searchView.x;
        // Skipped until the anchor has a real width above 1 pixel.
        if (anchorView.getWidth() > 1) {
            Resources resources = searchView.getContext().getResources();
            int paddingLeft = searchView.r.getPaddingLeft();
            Rect rect = new Rect();
            // Unused reads of static state.
            int layoutFlags = ViewLayoutFlags.value;
            int directionFlags = ViewDirectionFlags.value;
            boolean isRtl = searchView.getLayoutDirection() == 1;
            int iconOffset = 0;
            // When M is set, widens for the icon column: icon width plus text left padding.
            if (searchView.M) {
                iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) + resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
            }
            autoCompleteTextView.getDropDownBackground().getPadding(rect);
            int dropDownLeft = rect.left;
            // In RTL only the background's left padding is cancelled. Example LTR: paddingLeft 8,
            // rect.left 4, iconOffset 40 gives 8 - 44 = -36.
            autoCompleteTextView.setDropDownHorizontalOffset(isRtl ? -dropDownLeft : paddingLeft - (dropDownLeft + iconOffset));
            // Example: anchor 300, paddings 4 and 4, icon 40, paddingLeft 8 gives 340.
            autoCompleteTextView.setDropDownWidth(anchorView.getWidth() + rect.left + rect.right + iconOffset - paddingLeft);
        }
    }
}
