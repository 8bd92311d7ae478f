package com.ixdara.digitalplanet.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.support.CartItemViewHolder;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.data.local.db.AppDatabase;
import com.ixdara.digitalplanet.data.local.entity.ProductEntity;
import com.ixdara.digitalplanet.ui.cart.CartActivity;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 (shop) and 16 (cart), run from the main screen's store tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.Companion.getDatabase(ctx);

    @Before
    public void emptyDatabase() throws Exception {
        offMain(db::clearAllTables); // the database is one per process, so it outlives a test
    }

    /** Room refuses the main thread. */
    private static void offMain(Runnable work) throws InterruptedException {
        Thread t = new Thread(work);
        t.start();
        t.join();
    }

    /** Room and the list differ work off the main thread, then post back to it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out the new rows
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Store tab -> shop button -> ShopActivity with its products listed. */
    private ShopActivity openShop() throws InterruptedException {
        Prefs.setLang(ctx, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnOpenShop).performClick();
        Intent shopIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().get();
        await(() -> shop.getAdapter().getItemCount() > 0);
        return shop;
    }

    private static CartActivity openCart(ShopActivity shop) throws InterruptedException {
        shop.findViewById(R.id.btnCart).performClick();
        Intent cartIntent = shadowOf(shop).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        await(() -> cart.adapter.getItemCount() > 0);
        return cart;
    }

    @Test
    public void shopListsSeededCatalogueAndEachTapAddsOneRow() throws Exception {
        ShopActivity shop = openShop();
        assertTrue(((ViewGroup) shop.findViewById(R.id.composeView)).getChildCount() > 0); // header composed
        RecyclerView products = shop.findViewById(R.id.recycler_products);
        assertEquals(List.of("Python Basics course", "Python Quiz pack", "Digital Planet notebook"),
                rows(products, R.id.txtProductName));

        products.getChildAt(1).performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(ctx.getString(R.string.added_to_cart), ShadowToast.getTextOfLatestToast());
        products.getChildAt(1).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);

        RecyclerView cartRows = openCart(shop).findViewById(R.id.recycler_cart);
        assertEquals(List.of("Python Quiz pack", "Python Quiz pack"), rows(cartRows, R.id.txtProductName));
        assertEquals(List.of("1", "1"), rows(cartRows, R.id.txtQuantity));
    }

    @Test
    public void cartPlusAndMinusChangeQuantityDownToOneAndRemoveDeletes() throws Exception {
        ShopActivity shop = openShop();
        ((RecyclerView) shop.findViewById(R.id.recycler_products)).getChildAt(0).performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
        CartActivity cart = openCart(shop);
        RecyclerView list = cart.findViewById(R.id.recycler_cart);

        click(cart, list, 0, R.id.btnIncrease);
        assertEquals(List.of("2"), rows(list, R.id.txtQuantity));
        click(cart, list, 0, R.id.btnDecrease);
        assertEquals(List.of("1"), rows(list, R.id.txtQuantity));
        click(cart, list, 0, R.id.btnDecrease);
        assertEquals(List.of("1"), rows(list, R.id.txtQuantity));
        click(cart, list, 0, R.id.btnRemove);
        assertEquals(0, cart.adapter.getItemCount());
    }

    /** Clicks a row's button and waits for the cart to post its new list. */
    private static void click(CartActivity cart, RecyclerView list, int row, int button) throws InterruptedException {
        Object before = cart.adapter.getCurrentList();
        CartItemViewHolder holder = (CartItemViewHolder) list.findViewHolderForAdapterPosition(row);
        holder.itemView.findViewById(button).performClick();
        await(() -> cart.adapter.getCurrentList() != before);
    }

    @Test
    public void catalogueIsSeededOnlyIntoAnEmptyTable() throws Exception {
        offMain(() -> db.productDao().insertProduct(new ProductEntity(7, "Own product", 1.0)));
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        await(() -> shop.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Own product"), rows(shop.findViewById(R.id.recycler_products), R.id.txtProductName));
    }
}
