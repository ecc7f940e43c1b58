/*
 * Maps incoming deep-link URI strings to the screen or intent factory that should handle them. A
 * single read-only table of DeepLinkEntry records is built when the class is initialised, and
 * parseUri walks it in order, returning the first entry whose template matches. Each entry pairs a
 * URI template, which may hold brace placeholders such as {id} or {code}, with a target activity
 * class. METHOD entries also name a method on that class, while CLASS entries leave the method
 * name null. The table never changes after it is built, so calls to parseUri need no prior setup
 * and no particular call order.
 */
package com.rentadex.android.prod.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry.Type;
import com.airbnb.deeplinkdispatch.Parser;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.SplashActivity;
import com.rentadex.android.prod.activity.account.AccountSettingsActivity;
import com.rentadex.android.prod.activity.account.MagicLinkActivity;
import com.rentadex.android.prod.activity.credits.CreditsListActivity;
import com.rentadex.android.prod.activity.login.LoginActivity;
import com.rentadex.android.prod.activity.profiles.TeamProfileActivity;
import com.rentadex.android.prod.activity.promos.PromotionsActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements the DeepLinkDispatch Parser contract, so code holding a Parser can ask this loader
 * which entry, if any, handles a URI. The class keeps no instance state, so every instance answers
 * from the same static table.
 */
public final class AppDeepLinkModuleLoader implements Parser {
    /**
     * Public and final, so other code can read the table directly. The static block below wraps it
     * as an unmodifiable list, so any attempt to add, remove or replace entries through this
     * reference throws UnsupportedOperationException.
     */
    public static final List<DeepLinkEntry> REGISTRY;

    // Returns the first registered entry that matches the URI, or null if none does.
    @Override
    public final DeepLinkEntry parseUri(String uri) {
        // The list order is the match priority. Entries are tested from first to last, so if an
        // earlier template and a later one could both match a URI, the earlier one is returned.
        // The scan is linear, so a URI that matches nothing is tested against every entry before
        // the method gives up.
        for (DeepLinkEntry entry : REGISTRY) {
            // Matching is delegated to each entry, which checks the whole URI string against its
            // own template. That is why the same target path is registered separately under each
            // scheme and host form it should answer to.
            if (entry.matches(uri)) {
                // Returning on the first hit ends the scan, so later entries are never consulted
                // even if they would also match.
                return entry;
            }
        }
        // Null is the only signal that no template matched. Callers must check for it before
        // reading the entry's target class or method.
        return null;
    }

    static {
        REGISTRY = Collections.unmodifiableList(Arrays.asList(new DeepLinkEntry[]{new DeepLinkEntry("https://www.roomfinder.example/airbnb/market/{id}/{hotel_id}", Type.METHOD, HomeActivity.class, "createAirbnbMarketHotelSearchDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/market/{id}/hotel/{hotel_id}", Type.METHOD, HomeActivity.class, "createHotelDetailDeepLinkIntent"), new DeepLinkEntry("http://roomfinder.example/market/{id}/fcf", Type.METHOD, HomeActivity.class, "createMarketFirstClickFreeDeepLinkIntent"), new DeepLinkEntry("https://roomfinder.example/market/{id}/fcf", Type.METHOD, HomeActivity.class, "createMarketFirstClickFreeDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/airbnb/market/{id}", Type.METHOD, HomeActivity.class, "createAirbnbMarketDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/market/{id}/fcf", Type.METHOD, HomeActivity.class, "createMarketFirstClickFreeDeepLinkIntent"), new DeepLinkEntry("roomfinder://market/{id}/hotel/{hotel_id}", Type.METHOD, HomeActivity.class, "createHotelDetailDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/s/{id}/{hotel_id}", Type.METHOD, HomeActivity.class, "createHotelDetailDeepLinkIntent"), new DeepLinkEntry("https://roomfinder.example/home/fcf", Type.METHOD, SplashActivity.class, "intentForFCFLaunch"), new DeepLinkEntry("https://www.roomfinder.example/home/fcf", Type.METHOD, SplashActivity.class, "intentForFCFLaunch"), new DeepLinkEntry("https://www.roomfinder.example/inventory/fcf", Type.METHOD, HomeActivity.class, "createInventoryFirstClickFreeDeepLink"), new DeepLinkEntry("roomfinder://market/{id}/fcf", Type.METHOD, HomeActivity.class, "createMarketFirstClickFreeDeepLinkIntent"), new DeepLinkEntry("http://roomfinder.example/booking/{id}", Type.METHOD, HomeActivity.class, "createBookingDeepLink"), new DeepLinkEntry("http://roomfinder.example/market/{id}", Type.METHOD, HomeActivity.class, "createMarketDeepLinkIntent"), new DeepLinkEntry("http://roomfinder.example/promocode/{code}", Type.CLASS, PromotionsActivity.class, null), new DeepLinkEntry("https://roomfinder.example/booking/{id}", Type.METHOD, HomeActivity.class, "createBookingDeepLink"), new DeepLinkEntry("https://roomfinder.example/market/{id}", Type.METHOD, HomeActivity.class, "createMarketDeepLinkIntent"), new DeepLinkEntry("https://roomfinder.example/promocode/{code}", Type.CLASS, PromotionsActivity.class, null), new DeepLinkEntry("https://www.roomfinder.example/booking/{id}", Type.METHOD, HomeActivity.class, "createBookingDeepLink"), new DeepLinkEntry("https://www.roomfinder.example/market/{id}", Type.METHOD, HomeActivity.class, "createMarketDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/promocode/{code}", Type.CLASS, PromotionsActivity.class, null), new DeepLinkEntry("roomfinder://account", Type.CLASS, AccountSettingsActivity.class, null), new DeepLinkEntry("roomfinder://auth", Type.METHOD, MagicLinkActivity.class, "createMagicLinkIntent"), new DeepLinkEntry("roomfinder://credits", Type.CLASS, CreditsListActivity.class, null), new DeepLinkEntry("roomfinder://escape", Type.METHOD, HomeActivity.class, "createEscapeDeepLinkIntent"), new DeepLinkEntry("roomfinder://home", Type.METHOD, SplashActivity.class, "intentForSplash"), new DeepLinkEntry("roomfinder://invite", Type.METHOD, HomeActivity.class, "createInviteDeepLink"), new DeepLinkEntry("roomfinder://login", Type.METHOD, LoginActivity.class, "createLoginDeepLinkIntent"), new DeepLinkEntry("roomfinder://open", Type.METHOD, SplashActivity.class, "intentForSplash"), new DeepLinkEntry("roomfinder://promocode", Type.CLASS, PromotionsActivity.class, null), new DeepLinkEntry("roomfinder://register", Type.METHOD, LoginActivity.class, "createRegistrationDeepLink"), new DeepLinkEntry("roomfinder://sign_in", Type.METHOD, LoginActivity.class, "createLoginDeepLinkIntent"), new DeepLinkEntry("roomfinder://sign_up", Type.METHOD, LoginActivity.class, "createRegistrationDeepLink"), new DeepLinkEntry("roomfinder://team_profile", Type.CLASS, TeamProfileActivity.class, null), new DeepLinkEntry("http://roomfinder.example/account", Type.CLASS, AccountSettingsActivity.class, null), new DeepLinkEntry("http://roomfinder.example/credits", Type.CLASS, CreditsListActivity.class, null), new DeepLinkEntry("http://roomfinder.example/home", Type.METHOD, SplashActivity.class, "intentForSplash"), new DeepLinkEntry("http://roomfinder.example/invite", Type.METHOD, HomeActivity.class, "createInviteDeepLink"), new DeepLinkEntry("http://roomfinder.example/login", Type.METHOD, LoginActivity.class, "createLoginDeepLinkIntent"), new DeepLinkEntry("http://roomfinder.example/promocode", Type.CLASS, PromotionsActivity.class, null), new DeepLinkEntry("http://roomfinder.example/register", Type.METHOD, LoginActivity.class, "createRegistrationDeepLink"), new DeepLinkEntry("https://roomfinder.example/account", Type.CLASS, AccountSettingsActivity.class, null), new DeepLinkEntry("https://roomfinder.example/credits", Type.CLASS, CreditsListActivity.class, null), new DeepLinkEntry("https://roomfinder.example/home", Type.METHOD, SplashActivity.class, "intentForSplash"), new DeepLinkEntry("https://roomfinder.example/invite", Type.METHOD, HomeActivity.class, "createInviteDeepLink"), new DeepLinkEntry("https://roomfinder.example/login", Type.METHOD, LoginActivity.class, "createLoginDeepLinkIntent"), new DeepLinkEntry("https://roomfinder.example/promocode", Type.CLASS, PromotionsActivity.class, null), new DeepLinkEntry("https://roomfinder.example/register", Type.METHOD, LoginActivity.class, "createRegistrationDeepLink"), new DeepLinkEntry("https://www.roomfinder.example/account", Type.CLASS, AccountSettingsActivity.class, null), new DeepLinkEntry("https://www.roomfinder.example/auth", Type.METHOD, MagicLinkActivity.class, "createMagicLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/credits", Type.CLASS, CreditsListActivity.class, null), new DeepLinkEntry("https://www.roomfinder.example/escape", Type.METHOD, HomeActivity.class, "createEscapeDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/favorites", Type.METHOD, HomeActivity.class, "createFavoritesDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/inventory", Type.METHOD, HomeActivity.class, "createInventoryDeepLink"), new DeepLinkEntry("https://www.roomfinder.example/invite", Type.METHOD, HomeActivity.class, "createInviteDeepLink"), new DeepLinkEntry("https://www.roomfinder.example/location", Type.METHOD, HomeActivity.class, "createLocationDeepLink"), new DeepLinkEntry("https://www.roomfinder.example/my_profile", Type.METHOD, HomeActivity.class, "createProfileDeepLink"), new DeepLinkEntry("https://www.roomfinder.example/promocode", Type.CLASS, PromotionsActivity.class, null), new DeepLinkEntry("https://www.roomfinder.example/sign_in", Type.METHOD, LoginActivity.class, "createLoginDeepLinkIntent"), new DeepLinkEntry("https://www.roomfinder.example/sign_up", Type.METHOD, LoginActivity.class, "createRegistrationDeepLink"), new DeepLinkEntry("https://www.roomfinder.example", Type.METHOD, SplashActivity.class, "intentForSplash"), new DeepLinkEntry("roomfinder://booking/{id}", Type.METHOD, HomeActivity.class, "createBookingDeepLink"), new DeepLinkEntry("roomfinder://market/{id}", Type.METHOD, HomeActivity.class, "createMarketDeepLinkIntent"), new DeepLinkEntry("roomfinder://promocode/{code}", Type.CLASS, PromotionsActivity.class, null)}));
    }
}
