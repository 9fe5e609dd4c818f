/*
 * Exercises the notification inbox end to end. push stores notifications, NotificationActivity
 * lists them, and tapping a row opens a dialog whose yes button routes on the notification's flag.
 * The router screen, OpenNotificationScreeenActivity, then forwards to the category,
 * product-listing, product-detail or document screens. The helpers chain in this order: rows waits
 * for a list and lays it out, openNewest taps row 0, route drives push, dialog and router in turn,
 * and groupsShown reads the group names the router lists. A DatabaseHandler on the application
 * context reads back the stored read state.
 */
package com.elnedex.hardware.activity;

import static com.elnedex.hardware.notification.MyFirebaseMessagingServiceTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Categary;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.model.NotificationPojo;
import com.elnedex.hardware.model.SubCategory;
import com.elnedex.hardware.notification.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends AppTestSupport {

    private static RecyclerView rows(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // The adapter is filled asynchronously, so the wait needs both an adapter and at least one
        // item.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView only creates and binds view holders during layout, and nothing draws under
        // Robolectric. The list is therefore measured and laid out by hand at 1080 by 4000 pixels;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Taps the inbox's newest notification and returns its dialog. */
    private static Dialog openNewest(NotificationActivity inbox) {
        // Position 0 is the newest notification: the first test pushes two and expects the second
        // one pushed in the dialog.
        rows(inbox, R.id.notification_recycler_view_id).findViewHolderForAdapterPosition(0).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog openNewest() {
        return openNewest(launch(NotificationActivity.class));
    }

    /** Pushes one notification, answers "yes" in its dialog and opens the OpenNotificationScreeenActivity it starts. */
    private static OpenNotificationScreeenActivity route(String flag, String extra) {
        push("Title", "Description", flag, extra);
        openNewest().findViewById(R.id.txtYes).performClick();
        Intent open = nextStarted();
        assertEquals(OpenNotificationScreeenActivity.class.getName(), open.getComponent().getClassName());
        return launch(OpenNotificationScreeenActivity.class, open);
    }

    private static List<String> groupsShown(String flag) {
        // The router gets an empty JSON extra here, since for these flags the groups come from the
        // server rather than from the push.
        RecyclerView list = rows(route(flag, "{}"), R.id.explore_recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's prod_name is read in adapter order; every position must already be bound,
            // which the tall layout in rows arranges.
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.prod_name))
                    .getText().toString());
        }
        return names;
    }

    private static Intent opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStoredPushesAndOpeningOneMarksItReadAndActsOnItsFlag() {
        NotificationActivity empty = launch(NotificationActivity.class);
        // Launched before any push, the inbox shows its empty-state view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_notification).getVisibility());

        push("Old news", "Seen later", "category_added", "{\"cat_id\":\"2\"}");
        push("New price list", "March prices", "new_document", "{}");
        DatabaseHandler db = new DatabaseHandler(app());
        // getNotificationsCount counts unread rows only. It is 2 after two pushes and drops to 1
        // once one of them is opened and confirmed.
        assertEquals(2, db.getNotificationsCount());

        NotificationActivity inbox = launch(NotificationActivity.class);
        Dialog dialog = openNewest(inbox);
        assertEquals(View.GONE, inbox.findViewById(R.id.no_notification).getVisibility());
        // The dialog prefixes each field with a label, and an unread notification shows status
        // New.
        assertEquals("Title : New price list", text(dialog, R.id.txtTitle));
        assertEquals("Description : March prices", text(dialog, R.id.txtMessage));
        assertEquals("Status : New", text(dialog, R.id.txtStatus));
        dialog.findViewById(R.id.txtYes).performClick();

        // The new_document flag leads straight to the PDF list, not through the router.
        assertEquals(PdfActivity.class.getName(), nextStarted().getComponent().getClassName());
        List<NotificationPojo> stored = db.getAllNotifications();
        // getAllNotifications lists newest first, so index 0 is the one just opened and now read
        // (1), while the older one stays unread (0).
        assertEquals(1, stored.get(0).getRead());
        assertEquals(0, stored.get(1).getRead());
        assertEquals(1, db.getNotificationsCount());
    }

    @Test
    public void categorySubCategoryAndProductFlagsOpenTheirScreens() {
        // The router finishes itself once it has forwarded.
        assertTrue(route("category_added", "{\"cat_id\":\"2\"}").isFinishing());
        // The ids in the JSON extra end up in the model passed on: cat_id 2 in the Categary,
        // subcat_id 13 in the SubCategory, and cat_id 2, subcat_id 14 and group_name in the Group.
        Categary category = (Categary) opened(SubCategaryActivity.class).getSerializableExtra("category");
        assertEquals("2", category.getC_id());

        route("sub_category_added", "{\"subcat_id\":\"13\"}");
        SubCategory sub = (SubCategory) opened(ProductListingActivity.class).getSerializableExtra("proListing");
        assertEquals("13", sub.getS_id());

        route("custom_product", "{\"cat_id\":\"2\",\"product_id\":\"106\",\"subcat_id\":\"14\","
                + "\"image\":\"group/brass_ball_valve.jpg\",\"group_name\":\"Brass Ball Valve\"}");
        Group group = (Group) opened(ProductDetailActivity.class).getSerializableExtra("proDetails");
        assertEquals("2", group.getCt_id());
        assertEquals("14", group.getSubcat_cat_id());
        assertEquals("Brass Ball Valve", group.getProduct_group_name());
    }

    @Test
    public void newAndUpdatedProductFlagsShowTheirGroups() {
        List<String> added = groupsShown("product_added");
        // product_added shows eight groups with the switch first; product_update shows exactly the
        // three listed, in that order.
        assertEquals(8, added.size());
        assertEquals("Modular Switch 6A", added.get(0));
        assertEquals(Arrays.asList("Pedestal Wash Basin", "CPVC SDR 11 Pipe", "Brass Ball Valve"),
                groupsShown("product_update"));
    }

    @Test
    public void anImageNotificationShowsTheImageWhoseTapOpensTheFullView() {
        String url = "https://images.example/offer.jpg";
        // The image URL travels inside the JSON extra rather than as its own field.
        push("Offer", "Diwali offer", "imgNotify", "{\"image\":\"" + url + "\"}");
        Dialog dialog = openNewest();
        assertEquals("Title : Diwali offer", text(dialog, R.id.txtTitle));
        // An image notification hides the yes button and shows the image instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtYes).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.image).getVisibility());
        // Opening the dialog alone marks an image notification read, so the unread count is
        // already 0 with no yes tap.
        assertEquals(0, new DatabaseHandler(app()).getNotificationsCount());

        dialog.findViewById(R.id.image).performClick();
        // Tapping the image starts the full view with the URL and an INT extra of 1.
        Intent full = opened(FullViewImageActivity.class);
        assertEquals(url, full.getStringExtra("com.carimov.app.utility.OBJECT"));
        assertEquals(1, full.getIntExtra("INT", 0));
        // The full view is then launched with that intent to check it starts from it.
        launch(FullViewImageActivity.class, full);
    }
}
