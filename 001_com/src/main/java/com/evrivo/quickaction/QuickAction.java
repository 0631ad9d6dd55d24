/*
 * Shows ActionItem objects as rows in a popup attached to an anchor view. The constructor inflates
 * the layout and caches its views, and callers then add items and set options. showAtAnchor builds
 * the rows and measures the layout. It centres the layout on the screen and puts it above the
 * anchor, or below when there is no room. It then points the matching arrow at the anchor's centre
 * and picks an animation style. Rows exist only after showAtAnchor, so items must be added first.
 */
package com.evrivo.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.noreg.english_turkish.deluxe.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class QuickAction extends CustomPopupWindow {

    /**
     * Mode values for the switch in showAtAnchor; the first three fix the side, and onTop picks
     * the PopUp or PopDown variant.
     */
    private static final int ANIM_GROW_FROM_LEFT = 1;
    private static final int ANIM_GROW_FROM_RIGHT = 2;
    private static final int ANIM_GROW_FROM_CENTER = 3;
    private static final int ANIM_AUTO = 4;
    /** No animation style is applied; the popup keeps its default one. */
    private static final int ANIM_WINDOW_DEFAULT = 5;

    private final View rootView;
    private final ImageView arrowUp;
    private final ImageView arrowDown;
    private final LayoutInflater inflater;
    private final Context context;
    private final Animation growAnimation;
    private final TextView titleView;
    private final ImageView actionButton;
    private final LinearLayout itemsLayout;

    /**
     * Rows are added here in item order; the grow animation also runs on this view.
     */
    private ViewGroup itemsContainer;
    private ArrayList items = new ArrayList();

    private int animationMode;
    private boolean animate;

    /**
     * Constructor.
     * 
     * @param anchor The view that the QuickAction will be displayed above or below.
     */
    public QuickAction(View anchor) {
        super(anchor);

        context = anchor.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so showAtAnchor must give it layout params before measuring
        // it.
        rootView = (ViewGroup) inflater.inflate(R.layout.quickaction, null);
        arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        setContentView(rootView);
        growAnimation = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.grow_from_top);
        growAnimation.setInterpolator(new QuickActionInterpolator(this));
        itemsContainer = (ViewGroup) rootView.findViewById(R.id.container);
        actionButton = (ImageView) rootView.findViewById(R.id.action_button);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.items_layout);
        titleView = (TextView) rootView.findViewById(R.id.title);

        animationMode = ANIM_AUTO;
        animate = false;
    }

    /**
     * Builds rows in two passes. The first inflates one action_item row per ActionItem, fills it
     * and measures its natural width to find the widest. The second gives every row's
     * item_container that width as its minimum and appends the rows, so all rows end up equally
     * wide.
     */
    private void populateItems() {
        LinearLayout item;
        int index = 0;
        Collection rows = new ArrayList();
        int minWidth = 0;
        
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            ActionItem action = (ActionItem) iter.next();
            
            String title = action.getText();
            Drawable icon = action.getNormalIcon();
            View.OnClickListener listener = action.getListener();
            
            item = (LinearLayout) inflater.inflate(R.layout.action_item, null);
            ImageView img = (ImageView) item.findViewById(R.id.icon);
            TextView text = (TextView) item.findViewById(R.id.item_title);
            
            // A null icon or title hides that view rather than leaving an empty slot.
            if (icon != null) {
                img.setImageDrawable(icon);
            } else {
                img.setVisibility(View.GONE);
            }
            
            if (title != null) {
                text.setText(title);
            } else {
                text.setVisibility(View.GONE);
            }
            
            // The listener goes on the inner item_container, not the row itself; a null listener
            // leaves the row without one.
            if (listener != null) {
            	View itemContainer = item.findViewById(R.id.item_container);
                itemContainer.setOnClickListener(listener);
            }
            
            // measure(0, 0) means UNSPECIFIED with size 0, so the row reports its natural width.
            item.measure(0, 0);
            
            // Example: rows 90, 120 and 100 pixels wide give minWidth 120, and every row is then
            // at least 120 wide.
            if (item.getMeasuredWidth() > minWidth)
            	minWidth = item.getMeasuredWidth();
            
            rows.add(item);
        }
        
        for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
        	View container = (View) iterator.next();
        	
			container.setFocusable(true);
			container.setClickable(true);
			container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			View itemContainer = container.findViewById(R.id.item_container);
			itemContainer.setMinimumWidth(minWidth);
            // The running index keeps rows in the same order as items.
            this.itemsContainer.addView(container, index);
           	index++;
		}
    }

    /**
     * Set button onClick listener.
     * 
     * @param listener {@link View.OnClickListener}
     */
    public final void setActionButtonListener(View.OnClickListener listener) {
        if (actionButton != null && listener != null)
            actionButton.setOnClickListener(listener);
    }

    /**
     * Add action item
     * 
     * @param action {@link ActionItem}
     */
    public final void addItem(ActionItem action) {
        // Only stored here; rows are built from these items when showAtAnchor runs.
        items.add(action);
    }

    /**
     * Hides the label above the action items.
     */
    public final void hideTitle() {
        if (titleView != null)
            titleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches to the popup's default animation instead of the automatic one.
     */
    public final void setAnimationMode() {
        this.animationMode = ANIM_WINDOW_DEFAULT;
    }

    /**
     * Shows the popup above the anchor view, or below it when there is no room above.
     */
    public final void showAtAnchor() {
        preShow();
        
        int[] location = new int[2];
        int screenWidth, requiredWidth, xPos, yPos;
        boolean onTop;
        
        anchor.getLocationOnScreen(location);
        
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // Rows are built before measuring, so requiredWidth and the height check include them.
        populateItems();

        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        requiredWidth = rootView.getMeasuredWidth();
        
        yPos = 0;
        xPos = 0;
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The popup is centred on the screen, not on the anchor: screenWidth 480 and requiredWidth
        // 200 give xPos 140.
        xPos += (screenWidth - requiredWidth) / 2;
        // By default the popup's bottom edge meets the anchor's top: anchor top 300 and height 120
        // give yPos 180.
        yPos += anchorRect.top - rootView.getMeasuredHeight();
        // not enough room above the anchor: show the popup below it
        if (rootView.getMeasuredHeight() > anchorRect.top) {
            // The popup's top edge then meets the anchor's bottom; an anchor top of 100 with
            // height 120 lands here.
            yPos = anchorRect.bottom;
            onTop = false;
        } else {
            onTop = true;
        }
        
        // Above the anchor the popup points down at it, below it up.
        int arrowId = (onTop ? R.id.arrow_down : R.id.arrow_up);
        int arrowCenter = anchorRect.centerX();
        
        View arrow = (arrowId == R.id.arrow_down ? arrowDown : arrowUp);
        View hideArrow = (arrowId == R.id.arrow_down ? arrowUp : arrowDown);
    
        // The down arrow's width is used for either arrow.
        int arrowWidth = arrowDown.getMeasuredWidth();
        arrow.setVisibility(View.VISIBLE);
        
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		// Places the arrow's centre over the anchor's centre, measured from the popup's left edge:
		// anchor centre 240, xPos 140 and arrow width 20 give 90.
		margins.leftMargin = arrowCenter - xPos - arrowWidth / 2;
        hideArrow.setVisibility(View.INVISIBLE);

        // Screen x of the arrow's left edge, used only by ANIM_AUTO; the example above gives 230.
        int arrowXPos = anchorRect.centerX() - arrowDown.getMeasuredWidth() / 2;
            
        switch (this.animationMode) {
            case ANIM_GROW_FROM_LEFT:
                popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
                break;

            case ANIM_GROW_FROM_RIGHT:
                popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
                break;

            case ANIM_GROW_FROM_CENTER:
                popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
            break;

            case ANIM_AUTO:
                // Integer quarters of the screen: with width 480, arrowXPos up to 120 picks Left,
                // 121 to 359 picks Center and 360 or more picks Right, so an arrow at 230 gets
                // Center.
                if (arrowXPos <= screenWidth / 4) {
                        popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
                } else if (arrowXPos > screenWidth / 4 && arrowXPos < 3 * (screenWidth / 4)) {
                        popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
                } else {
                        popupWindow.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
                }
                break;

            default:
                break;
        }

        popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);

        if (animate) {
            itemsContainer.startAnimation(growAnimation);
        }
    }

}
