/*
 * Connects UserProfileHeader's view fields to the views of its layout. The constructor looks up
 * each id inside the given source view and stores the result on the header, and unbind nulls those
 * fields again. A binding serves a single bind and unbind pair: after unbind its target is gone
 * and any further unbind throws.
 */
package com.rentadex.android.prod.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

public class UserProfileHeader_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private UserProfileHeader target;

  public UserProfileHeader_ViewBinding(UserProfileHeader target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.citiesCount = Utils.findRequiredViewAsType(source, R.id.account_header_cities_count, "field 'citiesCount'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.account_header_content, "field 'content'", ConstraintLayout.class);
    target.initials = Utils.findRequiredViewAsType(source, R.id.account_header_customer_initials, "field 'initials'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.account_header_customer_name, "field 'name'", TextView.class);
    target.vanityStatsGroup = Utils.findRequiredViewAsType(source, R.id.account_header_vanity_stats_group, "field 'vanityStatsGroup'", Group.class);
    target.nightsCount = Utils.findRequiredViewAsType(source, R.id.account_header_nights_count, "field 'nightsCount'", TextView.class);
    target.perksBadge = Utils.findRequiredViewAsType(source, R.id.account_header_perks_badge, "field 'perksBadge'", TextView.class);
    target.perksDoughnutView = Utils.findRequiredViewAsType(source, R.id.account_header_perks_doughnut, "field 'perksDoughnutView'", PerksDoughnutView.class);
    target.countriesCount = Utils.findRequiredViewAsType(source, R.id.account_header_countries_count, "field 'countriesCount'", TextView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.account_header_settings, "field 'settings'", TextView.class);
    target.tagLine = Utils.findRequiredViewAsType(source, R.id.account_header_tag_line, "field 'tagLine'", TextView.class);
  }

  @Override
  public void unbind() {
    UserProfileHeader target = this.target;
    // A second unbind fails here, because the first one clears this.target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the header from holding on to its views once they are
    // released.
    target.citiesCount = null;
    target.content = null;
    target.initials = null;
    target.name = null;
    target.vanityStatsGroup = null;
    target.nightsCount = null;
    target.perksBadge = null;
    target.perksDoughnutView = null;
    target.countriesCount = null;
    target.settings = null;
    target.tagLine = null;
  }
}
