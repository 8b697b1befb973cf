/*
 * Lets a row of the building list be swiped away left or right, which removes the building from
 * the adapter. While the row moves, onChildDraw paints a rounded red shape over the uncovered
 * strip and centres a trash icon in it. The icon appears only once the strip is wide enough to
 * hold it. The drawable and the shape are shared by every row and frame, so their bounds are reset
 * on every call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.zentevia.mywifiplanner.pro.R;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private Drawable trashIcon;
    private GradientDrawable backgroundShape;
    private BuildingListAdapter adapter;

    public SwipeDeleteCallback(final BuildingListAdapter adapter) {
        // No drag, swipe to the left or to the right
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

        this.adapter = adapter;
        // The icon is loaded once, from the adapter's context, and reused for every row.
        this.trashIcon = ContextCompat.getDrawable(this.adapter.getContext(), R.drawable.trash);
        this.backgroundShape = new GradientDrawable();

        // The stroke uses the same colour as the fill, and the corner radius is 45 px.
        this.backgroundShape.setColor(Color.parseColor("#F4665C"));
        this.backgroundShape.setCornerRadius(45);
        this.backgroundShape.setStroke(5, Color.parseColor("#F4665C"));
    }

    // Items cannot be moved
    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        return false;
    }

    // Swiped item: remove it from the adapter
    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        // The position is read when the swipe completes and passed straight to removeBuilding.
        final int position = viewHolder.getAdapterPosition();

        this.adapter.removeBuilding(position);
    }

    // Draws the red background and the trash icon behind the swiped item
    @Override
    public void onChildDraw(final Canvas canvas,
                  final RecyclerView recyclerView,
                  final RecyclerView.ViewHolder viewHolder,
                  final float dX,
                  final float dY,
                  final int actionState,
                  final boolean isCurrentlyActive) {
        // ItemTouchHelper calls this from its decoration's onDraw, before the rows themselves are
        // drawn, so the shape ends up behind the moving row.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        final ViewGroup root = (ViewGroup) viewHolder.itemView;
        final View childView = root.getChildAt(0);

        final int itemHeight = root.getHeight();
        // Centres the icon vertically: a 120 px row with a 48 px icon gives padding 36, so the
        // icon spans rowTop+36 to rowTop+84.
        final int verticalPadding = (itemHeight - this.trashIcon.getIntrinsicHeight()) / 2;
        final int top = root.getTop() + verticalPadding;
        final int bottom = top + this.trashIcon.getIntrinsicHeight();

        int iconLeft;
        int iconRight;
        if (dX > 0) { // Swiping to the right
            final int offsetLeft = childView.getLeft() + root.getLeft();
            // The midpoint between offsetLeft and offsetLeft+dX+1, which is the middle of the
            // uncovered strip. For example, offsetLeft 0 and dX 199 give 100; the sum is truncated
            // to int before the halving.
            final int iconMiddle = (int) (offsetLeft + dX + 1 + offsetLeft) / 2;
            iconLeft = iconMiddle - (this.trashIcon.getIntrinsicWidth() / 2);
            iconRight = iconMiddle + (this.trashIcon.getIntrinsicWidth() / 2);

            // The icon stays hidden until its left edge passes offsetLeft. With a 48 px icon and
            // offsetLeft 0, iconMiddle must exceed 24, which takes a dX of about 48 or more.
            if (iconLeft > offsetLeft) {
                this.trashIcon.setBounds(iconLeft, top, iconRight, bottom);
            } else {
                this.trashIcon.setBounds(0, 0, 0, 0);
            }
            
            // The shape spans from the row's left edge to the edge of the dragged content.
            this.backgroundShape.setBounds(offsetLeft, root.getTop(), offsetLeft + (int) dX + 1, root.getBottom());
        } else if (dX < 0) { // Swiping to the left
            // This simplifies to root.getLeft() + childView.getRight(), the child's right edge in
            // RecyclerView coordinates.
            final int offsetRight = root.getRight() - (root.getRight() - (root.getLeft() + childView.getRight()));
            // The midpoint between offsetRight and offsetRight+dX-1, with dX negative. For
            // example, offsetRight 1000 and dX -200 give 1799 / 2 = 899.
            final int iconMiddle = (offsetRight * 2 + (int) dX - 1) / 2;
            iconLeft = iconMiddle - (this.trashIcon.getIntrinsicWidth() / 2);
            iconRight = iconMiddle + (this.trashIcon.getIntrinsicWidth() / 2);

            // Mirror of the right-swipe test: the icon is shown only once its right edge lies
            // inside the strip.
            if (iconRight < offsetRight) {
                this.trashIcon.setBounds(iconLeft, top, iconRight, bottom);
            } else {
                this.trashIcon.setBounds(0, 0, 0, 0);
            }

            this.backgroundShape.setBounds((int) dX + offsetRight - 1, root.getTop(), offsetRight, root.getBottom());
        } else { // view is unSwiped
            // Zero bounds draw nothing and clear the bounds left over from an earlier swipe.
            this.backgroundShape.setBounds(0, 0, 0, 0);
            this.trashIcon.setBounds(0, 0, 0, 0);
        }

        this.backgroundShape.draw(canvas);
        this.trashIcon.draw(canvas);
    }
}
