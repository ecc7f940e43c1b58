package com.rentadex.android.prod.activity.hotels.details.adapter.decoration

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * [RecyclerView.ItemDecoration] that draws rounded rect cards behind groups of items. A card starts at a
 * header item type and ends at a footer item type.
 *
 * @param T Enum (`ItemType`) that represents an inclusive list of all segments that can be drawn within this card
 *
 * @param color color of the card
 * @param shadowColor color of the shadow. This decoration will manage the alpha
 * @param shadowOffset vertical offset of the shadow
 * @param shadowRadius blur radius of the shadow, 0 means no shadow will be drawn
 * @param padding RectF providing insets from the recycler view
 */
internal abstract class CardDecoration<T : Enum<T>>(
  color: Int,
  @JvmField val shadowColor: Int,
  val shadowOffset: Float,
  val shadowRadius: Float,
  val padding: RectF,
) : RecyclerView.ItemDecoration() {
  
  private val cornerRadius: Float = 0f
  
  abstract val headerItemType: T
  abstract val footerItemType: T
  abstract val cardItemTypes: List<T>
  
  abstract fun getItemViewType(parent: RecyclerView, child: View): T
  
  // all item types that belong to a card, including the header and footer types
  private val cardItemTypesIncludingHeaderAndFooter: List<T> by lazy {
    // Built lazily because the abstract members are set by the subclass only after this
    // constructor runs, so reading them eagerly here would see null.
    cardItemTypes.toMutableList().apply {
      add(headerItemType)
      add(footerItemType)
    }
  }
  
  /**
   * Flat list read two at a time: each even index is a card's top view and the following odd index
   * its bottom view.
   */
  private val cardBoundaries: ArrayList<View> = ArrayList()
  
  // temporary collection of children that actually have an adapter position
  private val validChildren: ArrayList<View> = ArrayList()
  // temporary collection of children that _don't_ actually have an adapter position, but may need
  // to be checked to see if they should be re-drawn
  private val validRemovingChildren: ArrayList<View> = ArrayList()
  private val cardBoundaryPairs: ArrayList<Pair<View, View>> = ArrayList()
  private val tempRect = RectF()
  private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
    this.color = shadowColor
  }
  
  private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
    this.color = color
  }
  
  private fun populateCardBoundaries(children: ArrayList<View>, parent: RecyclerView) {
    val count: Int = children.size
    
    val firstValidIndex: Int = children.indexOfFirst {
      cardItemTypesIncludingHeaderAndFooter.contains(getItemViewType(parent, it))
    }
    
    val lastValidIndex: Int = children.indexOfLast {
      cardItemTypesIncludingHeaderAndFooter.contains(getItemViewType(parent, it))
    }
    
    for (i in 0 until count) {
      val child: View = children[i]
      val currentElement: T = getItemViewType(parent, child)
      
      if (currentElement !in cardItemTypesIncludingHeaderAndFooter) continue
      
      // A single child both starts and ends its card, so it is added twice to keep the list
      // paired.
      if (count == 1) {
        cardBoundaries.add(child)
        cardBoundaries.add(child)
        
        continue
      }
      
      when (i) {
        firstValidIndex -> {
          cardBoundaries.add(child)
          
          // A footer seen first means its header is above the visible area, so the footer both
          // opens and closes that card.
          if (currentElement === footerItemType) {
            cardBoundaries.add(child)
          }
        }
        // Whatever comes last also closes a card that runs on below the visible area.
        lastValidIndex -> {
          if (currentElement === headerItemType) {
            // Closes a card whose header was the last boundary added, so the new header starts a
            // fresh pair.
            addPreviousHeaderIfNecessary(cardBoundaries, this, parent)
            cardBoundaries.add(child)
          }
          
          cardBoundaries.add(child)
        }
        else -> {
          when (currentElement) {
            headerItemType -> {
              addPreviousHeaderIfNecessary(cardBoundaries, this, parent)
              cardBoundaries.add(child)
            }
            footerItemType -> cardBoundaries.add(child)
            else -> {
              // Don't add that middle
            }
          }
        }
      }
    }
  }
  
  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State): Unit = with(parent) {
    validChildren.clear()
    validRemovingChildren.clear()
    
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      
      when {
        // Children without an adapter position, such as views animating out, are kept only if they
        // are a header or footer, since only those mark edges.
        getChildAdapterPosition(child) != RecyclerView.NO_POSITION -> {
          validChildren.add(child)
        }
        getItemViewType(parent, child) === headerItemType -> {
          validRemovingChildren.add(child)
        }
        getItemViewType(parent, child) === footerItemType -> {
          validRemovingChildren.add(child)
        }
      }
    }
    
    // Child order need not follow adapter order, so children are sorted to keep header, body and
    // footer in sequence.
    validChildren.sortBy(::getChildAdapterPosition)
    // Views without a position can only be ordered by where they sit.
    validRemovingChildren.sortBy(View::getTop)
    
    cardBoundaries.clear()
    
    populateCardBoundaries(validChildren, parent)
    populateCardBoundaries(validRemovingChildren, parent)
    
    cardBoundaryPairs.clear()
    
    // Integer division drops a trailing unpaired boundary.
    val boundaryCount = cardBoundaries.size / 2
    
    for (i in 0 until boundaryCount) {
      val idx = i * 2
      
      cardBoundaryPairs.add(Pair(cardBoundaries[idx], cardBoundaries[idx + 1]))
    }
    
    for ((view, view2) in cardBoundaryPairs) {
      tempRect.apply {
        top = when (getItemViewType(parent, view)) {
          headerItemType -> view.getVisibleTopBoundary() + padding.top
          else -> view.height.toFloat().unaryMinus()
        }
        
        bottom = when (getItemViewType(parent, view2)) {
          footerItemType -> {
            var height = view2.getVisibleBottomBoundary() - padding.bottom
            
            // While the last footer sits above the fully opaque item before it, its translation is
            // taken back out so the card bottom stays near its laid-out position and does not cut
            // across that item.
            if (getItemViewType(parent, view2) === footerItemType
              && validChildren.size >= 2
              && validChildren.last() === view2
            ) {
              val childSecondToLast = validChildren[validChildren.size - 2]
              val childSecondToLastIsDrawn = childSecondToLast.alpha == 1F
              val childLastIsAbove = view2.getVisibleBottomBoundary() < childSecondToLast.getVisibleBottomBoundary()
              
              if (childSecondToLastIsDrawn
                && childLastIsAbove
              ) {
                height -= view2.translationY.toInt()
              }
            }
            
            height
          }
          else -> parent.height.toFloat() + cornerRadius
        }
        
        left = parent.paddingLeft.toFloat() + padding.left
        right = (parent.width - parent.paddingRight).toFloat() - padding.right
      }
      
      // The card fades with its more visible end; an invisible end counts as 0.
      val trueAlpha = maxOf(
        if (view.isVisible) view.alpha else 0f,
        if (view2.isVisible) view2.alpha else 0f
      )
      
      paint.alpha = (MAX_ALPHA * trueAlpha).roundToInt()
      
      if (shadowRadius > 0) {
        shadowPaint.apply {
          maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL)
          // Scales the shadow color's own alpha rather than replacing it.
          alpha = (Color.alpha(shadowColor) * trueAlpha).roundToInt()
        }
        
        // Shadow is drawn first and shifted down so the card covers all but its lower edge.
        c.drawRoundRect(
          tempRect.left,
          tempRect.top + shadowOffset,
          tempRect.right,
          tempRect.bottom + shadowOffset,
          cornerRadius,
          cornerRadius,
          shadowPaint
        )
      }
      
      c.drawRoundRect(tempRect, cornerRadius, cornerRadius, paint)
    }
    
    // Cleared so no View references are held between frames.
    cardBoundaries.clear()
    validChildren.clear()
    validRemovingChildren.clear()
    cardBoundaryPairs.clear()
  }
  
  companion object {
    private const val MAX_ALPHA = 255
    
    // top edge of the view including its top margin and current translation
    private fun View.getVisibleTopBoundary(): Int {
      // RecyclerView children carry RecyclerView.LayoutParams, a MarginLayoutParams subclass, so
      // this cast holds for them.
      val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
      return translationY.roundToInt() + top - layoutParams.topMargin
    }
    
    // bottom edge of the view including its bottom margin and current translation
    private fun View.getVisibleBottomBoundary(): Int {
      val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
      return translationY.roundToInt() + bottom + layoutParams.bottomMargin
    }
    
    private fun addPreviousHeaderIfNecessary(
      cardBoundaries: ArrayList<View>,
      decoration: CardDecoration<*>,
      recyclerView: RecyclerView
    ) {
      // Only the most recent boundary is checked; an open card is one that last started at a
      // header.
      val previousViewIfAny = if (cardBoundaries.isEmpty()) null else cardBoundaries.last()
      
      if (previousViewIfAny != null) {
        if (decoration.getItemViewType(recyclerView, previousViewIfAny) === decoration.headerItemType) {
          cardBoundaries.add(previousViewIfAny)
        }
      }
    }
  }
  
}
