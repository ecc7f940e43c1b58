package com.rentadex.android.prod.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.profile.Profile;
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The top of the user profile: initials, name and tag line, the perks level, and the nights,
 * cities and countries stayed in. The settings link shows only on the user's own (private)
 * profile. ButterKnife fills the fields from user_profile_header right after inflation.
 */
public class UserProfileHeader extends FrameLayout {

    @BindView(R.id.account_header_cities_count)
    TextView citiesCount;

    @BindView(R.id.account_header_content)
    ConstraintLayout content;

    @BindView(R.id.account_header_customer_initials)
    TextView initials;

    @BindView(R.id.account_header_customer_name)
    TextView name;

    @BindView(R.id.account_header_vanity_stats_group)
    Group vanityStatsGroup;

    @BindView(R.id.account_header_nights_count)
    TextView nightsCount;

    @BindView(R.id.account_header_perks_badge)
    TextView perksBadge;

    @BindView(R.id.account_header_perks_doughnut)
    PerksDoughnutView perksDoughnutView;

    @BindView(R.id.account_header_countries_count)
    TextView countriesCount;

    @BindView(R.id.account_header_settings)
    TextView settings;

    @BindView(R.id.account_header_tag_line)
    TextView tagLine;

    public UserProfileHeader(final Context context) {
        this(context, null);
    }

    public UserProfileHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.user_profile_header, this);
        ButterKnife.bind(this);

        settings.setText(R.string.settings);
        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getContext().startActivity(new Intent(getContext(), AccountSettingsActivity.class));
            }
        });
    }

    public void prepare(final Profile profile) {
        String firstName = profile.getFirstName();
        String lastName = profile.getLastName();
        // Initials take the first character of each name; a missing name gives an empty part.
        initials.setText(getContext().getString(R.string.profile_header_initials,
                TextUtils.isEmpty(firstName) ? "" : firstName.substring(0, 1),
                TextUtils.isEmpty(lastName) ? "" : lastName.substring(0, 1)));
        name.setText(profile.getFullName());

        tagLine.setText(profile.getTagLine());
        tagLine.setVisibility(TextUtils.isEmpty(profile.getTagLine()) ? View.GONE : View.VISIBLE);

        perksBadge.setText(profile.getCurrentPerksLevel());
        perksBadge.setVisibility(TextUtils.isEmpty(profile.getCurrentPerksLevel()) ? View.GONE : View.VISIBLE);

        nightsCount.setText(String.valueOf(profile.getNightsCount()));
        citiesCount.setText(String.valueOf(profile.getCitiesCount()));
        countriesCount.setText(String.valueOf(profile.getCountriesCount()));
        // The stats show once the user has stayed at least one night.
        vanityStatsGroup.setVisibility(profile.getNightsCount() > 0 ? View.VISIBLE : View.GONE);

        settings.setVisibility(profile.isPrivateProfile() ? View.VISIBLE : View.GONE);
    }
}
