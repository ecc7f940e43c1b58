/*
 * Hosts the achievement list and details screens as fragments in one container, backed by an
 * AchievementPresenter that holds the achievements, the chosen achievement and the details map.
 * The contract properties forward to the presenter, while the presentation callbacks run fragment
 * transactions tagged with step names that hasStep and popToStep look up. onCreate rebuilds the
 * presenter's state from the saved Bundle, or from intent extras, and onSaveInstanceState writes
 * it back under the same keys. A back press finishes the activity when only one back stack entry
 * remains.
 */
package com.rentadex.android.prod.achievements.activity

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.util.MessageUtils
import android.os.Build
import android.os.Bundle

import com.rentadex.android.prod.R
import com.rentadex.android.prod.achievements.AchievementContract
import com.rentadex.android.prod.achievements.activity.presentation.AchievementPresentation
import com.rentadex.android.prod.achievements.activity.presenter.AchievementPresenter
import com.rentadex.android.prod.achievements.fragment.AchievementDetailsFragment
import com.rentadex.android.prod.achievements.fragment.AchievementsListFragment
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.AchievementDetails

class AchievementActivity : RentaDexActivity(), AchievementPresentation, AchievementContract {
  lateinit var presenter: AchievementPresenter

  override fun addAchievementDetailFragment(animated: Boolean) {
    // Committing a transaction after state is saved throws IllegalStateException, so the step is
    // silently skipped then.
    if (supportFragmentManager.isStateSaved) return
    val transaction = supportFragmentManager.beginTransaction()
    if (animated) {
      transaction.setCustomAnimations(
        R.anim.slide_in_right,
        R.anim.slide_out_left,
        R.anim.slide_in_left,
        R.anim.slide_out_right
      )
    }
    // The tag doubles as the back stack name, so hasStep can find the fragment and popToStep can
    // return to it.
    transaction.replace(
      R.id.achievement_container,
      AchievementDetailsFragment(),
      "STEP_ACHIEVEMENT_DETAILS"
    )
    transaction.addToBackStack("STEP_ACHIEVEMENT_DETAILS")
    transaction.commit()
  }

  override fun addAchievementListFragment(animated: Boolean) {
    if (supportFragmentManager.isStateSaved) return
    val transaction = supportFragmentManager.beginTransaction()
    if (animated) {
      transaction.setCustomAnimations(
        R.anim.slide_in_right,
        R.anim.slide_out_left,
        R.anim.slide_in_left,
        R.anim.slide_out_right
      )
    }
    // Same transaction as the details step, with its own tag and back stack name.
    transaction.replace(
      R.id.achievement_container,
      AchievementsListFragment(),
      "STEP_ACHIEVEMENT_LIST"
    )
    transaction.addToBackStack("STEP_ACHIEVEMENT_LIST")
    transaction.commit()
  }

  override fun finish() {
    super<RentaDexActivity>.finish()
  }

  /**
   * Throws if the presenter holds no map; onCreate always hands the presenter a non-null one.
   */
  override val achievementDetailsMap: HashMap<String, AchievementDetails>
    get() = presenter.achievementDetailsMap!!

  override var achievements: List<Achievement>?
    get() = presenter.achievements
    set(value) {
      presenter.achievements = value
    }

  override var chosenAchievement: Achievement?
    get() = presenter.chosenAchievement
    set(value) {
      presenter.chosenAchievement = value
    }

  // Always moves on to the details step.
  override fun goToStep(step: String) {
    // The step argument is ignored, and the transition is always animated.
    presenter.goToStep("STEP_ACHIEVEMENT_DETAILS", true)
  }

  override fun handleBackPress() {
    // Calls the superclass directly so the override below is not re-entered.
    super.onBackPressed()
  }

  override fun hasBackstack(): Boolean {
    return supportFragmentManager.backStackEntryCount > 0
  }

  override fun hasStep(step: String): Boolean {
    return supportFragmentManager.findFragmentByTag(step) != null
  }

  override fun isLastFragmentInStack(): Boolean {
    // True with exactly one entry, the first fragment added; onBackPressed then finishes rather
    // than popping to an empty container.
    return supportFragmentManager.backStackEntryCount == 1
  }

  override fun onBackPressed() {
    val presenter = presenter
    if ((presenter.view as AchievementPresentation).isLastFragmentInStack()) {
      (presenter.view as AchievementPresentation).finish()
    } else {
      (presenter.view as AchievementPresentation).handleBackPress()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setContentView(R.layout.achievement_activity)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // A list saved under ACHIEVEMENTS takes precedence. Otherwise the intent extra
    // ACHIEVEMENTS_KEY is read. Both paths may yield null.
    val achievements: ArrayList<Achievement>? =
      when {
        savedInstanceState != null && savedInstanceState.containsKey("ACHIEVEMENTS") -> {
          // API 33 adds class-typed Bundle getters; older versions use the untyped ones.
          if (Build.VERSION.SDK_INT >= 33) {
            SavedAchievementsApi33.getAchievements(savedInstanceState)
          } else {
            savedInstanceState.getParcelableArrayList("ACHIEVEMENTS")
          }
        }
        else -> {
          intent.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= 33) {
              extras.getParcelableArrayList("ACHIEVEMENTS_KEY", Achievement::class.java)
            } else {
              extras.getParcelableArrayList("ACHIEVEMENTS_KEY")
            }
          }
        }
      }
    // A missing or null saved map becomes an empty map, so the presenter always receives one.
    @Suppress("UNCHECKED_CAST")
    val achievementDetailsMap: HashMap<String, AchievementDetails> =
      if (savedInstanceState != null) {
        (if (Build.VERSION.SDK_INT >= 33) {
          SavedAchievementDetailsMapApi33.getAchievementDetailsMap(savedInstanceState)
        } else {
          savedInstanceState.getSerializable("ACHIEVEMENT_DETAIL_HASH_MAP")
        }) as HashMap<String, AchievementDetails>? ?: hashMapOf()
      } else {
        hashMapOf()
      }
    // Null on first launch, and also when no achievement was chosen before saving.
    val savedChosenAchievement: Achievement? = savedInstanceState?.let {
      if (Build.VERSION.SDK_INT >= 33) {
        SavedChosenAchievementApi33.getChosenAchievement(it) as Achievement?
      } else {
        it.getParcelable("CHOSEN_ACHIEVEMENT")
      }
    }
    // The presenter is created and observed before super.onCreate, because fragments restored
    // there may read the contract properties, and those would hit the uninitialized lateinit
    // presenter.
    presenter = AchievementPresenter(
      this,
      achievementDetailsMap,
      achievements,
      savedChosenAchievement
    )
    lifecycle.addObserver(presenter)
    super.onCreate(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // The list is written only when present, which is why onCreate checks containsKey before
    // reading it.
    if (achievements != null) {
      outState.putParcelableArrayList(
        "ACHIEVEMENTS", ArrayList(achievements as MutableList<Achievement>)
      )
    }
    outState.putParcelable("CHOSEN_ACHIEVEMENT", chosenAchievement)
    outState.putSerializable(
      "ACHIEVEMENT_DETAIL_HASH_MAP",
      achievementDetailsMap
    )
    super.onSaveInstanceState(outState)
  }

  override fun popToStep(step: String) {
    if (supportFragmentManager.isStateSaved) return
    // Flag 0 pops every entry above the named step and keeps that entry. An unknown name pops
    // nothing.
    supportFragmentManager.popBackStack(step, 0)
  }

  override fun onError(exception: RentaDexException) {
    MessageUtils.showAlertDialog(this, exception.message, false)
  }

  override fun setActionBarTitle(title: String) {
    supportActionBar?.setTitle(title)
  }
}
