/*
 * Subclass that wires DrawerMenu together. The constructor's init_ fills prefs, cache and string
 * resources, then calls afterInject. On its first call, onFinishInflate inflates
 * widget_drawer_menu and notifies, which runs onViewChanged: it binds the view fields, attaches a
 * click listener for each menu action and finally calls setupUser. getCustomer is overridden to
 * run the base body on BackgroundExecutor after 400 ms, and setPhoneText to run it on the UI
 * thread, which is how the annotated threading takes effect.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.responses.CustomerResponse;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawerMenu_
    extends DrawerMenu
    implements HasViews, OnViewChangedListener
{

    /**
     * The flag makes sure the layout is inflated only once, even if onFinishInflate is called
     * twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DrawerMenu_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For creating the menu from code, where the framework would not call onFinishInflate.
     */
    public static DrawerMenu build(Context context, AttributeSet attrs) {
        DrawerMenu_ instance = new DrawerMenu_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_drawer_menu, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This menu's notifier is made current so the listener registration below attaches to it;
        // the previous one is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        prefs = new RidangoPrefs_(getContext());
        // Registering here is what makes the notifyViewChanged call in onFinishInflate reach
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notLoggedInStr = resources_.getString(R.string.menu_not_logged_in);
        logoutStr = resources_.getString(R.string.logout);
        logIntStr = resources_.getString(R.string.log_in);
        madeByRidango = resources_.getString(R.string.made_by_ridango);
        // The cache comes from CacheManager_.getInstance_ with this view's context.
        cache = CacheManager_.getInstance_(getContext());
        // Called last, once prefs, strings and cache are set, so the bus is ready before any view
        // exists.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        userName = ((TextView) hasViews.internalFindViewById(R.id.userName));
        verifyPhone = ((TextView) hasViews.internalFindViewById(R.id.verifyPhone));
        version = ((TextView) hasViews.internalFindViewById(R.id.version));
        menuItemLoginLogout = ((MenuItemView) hasViews.internalFindViewById(R.id.menuItemLoginLogout));
        menuItemInformation = ((MenuItemView) hasViews.internalFindViewById(R.id.menuItemInformation));
        timetablesWrapper = ((LinearLayout) hasViews.internalFindViewById(R.id.timetablesWrapper));
        journeyPlannerWrapper = ((LinearLayout) hasViews.internalFindViewById(R.id.journeyPlannerWrapper));
        // These items only need click listeners, so they are held in locals rather than fields.
        View view_menuItemBuyTickets = hasViews.internalFindViewById(R.id.menuItemBuyTickets);
        View view_menuItemMyTickets = hasViews.internalFindViewById(R.id.menuItemMyTickets);
        View view_menuItemTimeTables = hasViews.internalFindViewById(R.id.menuItemTimeTables);
        View view_menuItemFavorites = hasViews.internalFindViewById(R.id.menuItemFavorites);
        View view_menuItemJourneyPlanner = hasViews.internalFindViewById(R.id.menuItemJourneyPlanner);
        View view_menuItemSelectRegion = hasViews.internalFindViewById(R.id.menuItemSelectRegion);
        View view_menuItemSelectLanguage = hasViews.internalFindViewById(R.id.menuItemSelectLanguage);
        View view_menuItemYourCards = hasViews.internalFindViewById(R.id.menuItemYourCards);
        // A missing view simply gets no listener, so a layout without one of these ids does not
        // crash here.
        if (view_menuItemBuyTickets!= null) {
            view_menuItemBuyTickets.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onBuyTicketsClicked();
                }

            });
        }
        if (view_menuItemMyTickets!= null) {
            view_menuItemMyTickets.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onMyTicketsClicked();
                }

            });
        }
        if (view_menuItemTimeTables!= null) {
            view_menuItemTimeTables.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onTimeTablesClicked();
                }

            });
        }
        if (view_menuItemFavorites!= null) {
            view_menuItemFavorites.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onFavoritesClicked();
                }

            });
        }
        if (view_menuItemJourneyPlanner!= null) {
            view_menuItemJourneyPlanner.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onJourneyPlannerClicked();
                }

            });
        }
        if (view_menuItemSelectRegion!= null) {
            view_menuItemSelectRegion.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onSelectRegionClicked();
                }

            });
        }
        if (view_menuItemSelectLanguage!= null) {
            view_menuItemSelectLanguage.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onSelectLanguageClicked();
                }

            });
        }
        if (view_menuItemYourCards!= null) {
            view_menuItemYourCards.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onYourCardsClicked();
                }

            });
        }
        // The information, login and verify items reuse the fields bound above instead of new
        // lookups.
        if (menuItemInformation!= null) {
            menuItemInformation.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onInformationClicked();
                }

            });
        }
        if (menuItemLoginLogout!= null) {
            menuItemLoginLogout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onLoginLogoutClicked();
                }

            });
        }
        if (verifyPhone!= null) {
            verifyPhone.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerMenu_.this.onVerifyPhoneClicked();
                }

            });
        }
        // Called last because setupUser dereferences the bound fields, such as the wrapper layouts
        // and text views.
        setupUser();
    }

    @Override
    public void setPhoneText(final CustomerResponse customer) {
        // Posts the base body to the main thread with delay 0 under an empty id, since it touches
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // DrawerMenu_.super calls the base body directly; calling setPhoneText here would
                // schedule the task again forever.
                DrawerMenu_.super.setPhoneText(customer);
            }
        }
        , 0);
    }

    @Override
    public void getCustomer() {
        // The 400 ms delay here is what makes the fetch start late; the empty strings are the
        // task's id and serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 400, "") {
            @Override
            public void execute() {
                try {
                    // Calls the base body, whose setPhoneText call dispatches back through the
                    // override above to the UI thread.
                    DrawerMenu_.super.getCustomer();
                } catch (Throwable e) {
                    // Anything thrown is handed to the default uncaught-exception handler instead
                    // of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
