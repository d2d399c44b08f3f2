/*
 * Static helpers shared across the app for sizing a ListView to its content, running fragment
 * transactions, reading files, looking up the display height, choosing localized text, spotting QR
 * tickets, formatting money and testing bit flags. None of them keeps state of its own: each reads
 * only its arguments plus the global current language, or the cache manager and prefs passed in.
 * The fragment helpers commit with state loss allowed, so they do not throw after the host has
 * saved its state, but such a change can be lost if the state is later restored.
 */
package ee.ut.ridango.android.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.TranslatableModel;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.mytickets.Ticket;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import timber.log.Timber;

public class Utils {

    /**
     * True when the device's platform level is at least the given level; e.g. a device at 21 asked
     * for 21 gives true, asked for 23 gives false.
     */
    public static boolean hasApiVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows, so the list can show all rows at once inside a scrolling parent; rows are measured
     * AT_MOST the list's current width, so before layout that width is 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        // With no adapter there is nothing to measure, and the layout params are left as they are.
        if (listAdapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // No recycled view is passed, so the adapter builds a fresh row view for every
            // position just to measure it.
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; e.g. three rows of 40 px with a 2
        // px divider give 120 + 4 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Adds fragment to given container and executes pending transactions immediately.
     *
     * @param fragmentManager fragment manager
     * @param containerId     container where to set fragment
     * @param newFragment     new fragment
     */
    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment newFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, newFragment);
        ft.commitAllowingStateLoss();
        // Running pending transactions here means the added fragment is attached before this
        // method returns, so callers can look it up straight away.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Starts Fragment with activity transitions in given container.
     *
     * @param fragmentManager      fragment manager
     * @param containerId          container where to set fragment
     * @param fragmentToAdd        new fragment
     * @param shouldAddToBackstack true if user should see fragment in history
     */
    public static void replaceFragment(FragmentManager fragmentManager,
                                       int containerId, Fragment fragmentToAdd, boolean shouldAddToBackstack) {
        // The class name serves as both the back-stack entry name and the tag given to replace, so
        // findFragmentByTag with this name finds a fragment placed here.
        String classname = fragmentToAdd.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (shouldAddToBackstack) {

            // If the fragment is already in manager, pop back stack instead of adding a new entry
            if (fragmentToAdd.getTag() != null && fragmentManager.findFragmentByTag(fragmentToAdd.getTag()) != null) {
                // After the pop, the replace below still runs, but without a back-stack entry or
                // custom animations.
                fragmentManager.popBackStackImmediate();

            } else {

                // Enter slides in from the right and exit fades out; on pop the returning fragment
                // fades in and the leaving one has no animation (0).
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out,
                        R.anim.fade_in, 0);
                transaction.addToBackStack(classname);
            }
        } else {
            // Without a back-stack entry both directions simply fade.
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                    R.anim.fade_in, R.anim.fade_out);
        }

        // Fragment is tagged with its class name
        transaction.replace(containerId, fragmentToAdd, classname);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts Fragment with modal animation in given container.
     *
     * @param fragmentManager fragment manager
     * @param containerId     container where to set fragment
     * @param fragmentToAdd   new fragment
     */
    public static void replaceFragmentModal(FragmentManager fragmentManager,
                                            int containerId, Fragment fragmentToAdd) {
        // The back-stack entry is named after the fragment's current tag, and replace gives it no
        // new tag, unlike replaceFragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.fade_out,
                R.anim.fade_in, R.anim.slide_out_bottom);
        transaction.addToBackStack(fragmentToAdd.getTag());
        transaction.replace(containerId, fragmentToAdd);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Sets only the message and, when non-null, the title; callers add any buttons and show the
     * returned builder themselves.
     */
    public static AlertDialog.Builder getDialogWithConfirmButtons(Context context, String message, String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setMessage(message);

        if (title != null) {
            dialog.setTitle(title);
        }

        return dialog;
    }

    /**
     * Returns true if fragment is displayed in activity view.
     *
     * @param f fragment to evaluate
     * @return given fragment is visible
     */
    public static boolean isVisible(Fragment f) {
        // A null fragment counts as not visible instead of throwing.
        return f != null && f.isVisible();
    }


    /**
     * Reads the whole file as text in the platform default charset; readLine drops line endings,
     * so lines are joined with nothing between them, e.g. "a\nb" becomes "ab". A missing or
     * unreadable file is logged and returns "", the same as an empty file.
     */
    public static String readFromFile(File f) {
        InputStream is = null;

        try {
            is = new BufferedInputStream(new FileInputStream(f));
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            return sb.toString();
        } catch (FileNotFoundException e) {
            Timber.e("RidangoUtil File not found: " + e.toString());
        } catch (IOException e) {
            Timber.e("RidangoUtil Can not read file: " + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        return "";
    }

    public static boolean hasBackstack(BaseFragment f) {
        // A null fragment counts as having no back stack.
        return f != null && f.hasBackstack();
    }

    public static String formatString(String format, Object... args) {
        // Uses the device's default locale, so number formatting follows it; e.g. "%.1f" with 1.5
        // gives "1,5" under an Estonian locale.
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * Returns the default display's height in pixels; if the window manager is unavailable the
     * metrics stay unfilled and the result is 0.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displaymetrics);
        }

        return displaymetrics.heightPixels;
    }

    /**
     * Tries Swedish, Estonian, then Russian for the matching current language code, falling back
     * to the English value when the language is another one or its translation is null; e.g.
     * current "ru" with a null Russian value returns the English value.
     */
    public static String getTranslatedValue(TranslatableModel cat) {

        if (Language.getCurrent().equals("sv") && cat.getSwedishValue() != null) {
            return cat.getSwedishValue();
        }

        if (Language.getCurrent().equals("et") && cat.getEstonianValue() != null) {
            return cat.getEstonianValue();
        }

        if (Language.getCurrent().equals("ru") && cat.getRussianValue() != null) {
            return cat.getRussianValue();
        }

        return cat.getEnglishValue();
    }

    /**
     * Logs a category tree at error level: the category by its Estonian value, then each group
     * with its type and card mask, then each product with its mask, indented by spaces.
     */
    public static void dumpProductCategory(ProductCategory category) {
        Timber.e("Category %s", category.getEstonianValue());

        for (ProductGroup group : category.getProductGroups()) {
            Timber.e("    Group %s type=%s cardMask=%s", Utils.getTranslatedValue(group), group.productType, group.getCardTypeMask());

            for (Product p : group.getProducts()) {
                Timber.e("         Prod %s cardMask=%s", Utils.getTranslatedValue(p), p.getCardTypeMask());
            }
        }


    }

    public static boolean isQrTicket(Ticket activeTicket, CacheManager cacheManager) {

        if (activeTicket == null) {
            return false;
        }

        // A ticket counts as QR when cardType is "Q", or "P" while the current region is Tallinn;
        // TextUtils.equals treats a null cardType as unequal rather than throwing.
        return TextUtils.equals(activeTicket.cardType, "Q") ||
                (Region.isTallinn(cacheManager.getCurrentRegion()) && TextUtils.equals(activeTicket.cardType, "P"));
    }

    public static String formatMoney(float money, RidangoPrefs_ prefs) {
        // No locale is passed, so the default locale picks the decimal separator; e.g. 2.5 gives
        // "2.50", a space, then the stored currency code.
        return String.format("%.2f %s", money, prefs.currencyCode().get());
    }

    public static String formatMoney(String money, RidangoPrefs_ prefs) {
        // Null or empty text counts as 0; text that is not a number makes Float.valueOf throw
        // NumberFormatException.
        float val = TextUtils.isEmpty(money) ? 0 : Float.valueOf(money);
        return formatMoney(val, prefs);
    }

    public static boolean hasFlag(int mask, int flag) {
        // True only when every bit of flag is set in mask; e.g. mask 0b0110 with flag 0b0010 gives
        // true, flag 0b0011 gives false, and flag 0 always gives true.
        return (mask & flag) == flag;
    }

}
