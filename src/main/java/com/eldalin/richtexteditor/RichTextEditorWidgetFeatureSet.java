/*
 * Holds the set of editor features that are switched on and answers whether a given feature is
 * enabled. Each constructor copies its input into a fresh EnumSet, so later changes to the
 * caller's array, collection or set do not reach it. No method changes features after
 * construction, and newSetWithFeature returns a new instance. The public constants are built from
 * private static sets that the static block fills first.
 */
package com.eldalin.richtexteditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class RichTextEditorWidgetFeatureSet
{
   /**
    * This set is private, written only in the constructors and read only by isEnabled, so an
    * instance never changes.
    */
   private final Set<RichTextEditorWidgetFeatureId> features;
   private static final EnumSet<RichTextEditorWidgetFeatureId> emptyFeatures = EnumSet.noneOf(RichTextEditorWidgetFeatureId.class);
   private static final EnumSet<RichTextEditorWidgetFeatureId> allFeatures = EnumSet.allOf(RichTextEditorWidgetFeatureId.class);

   /**
    * It starts empty and is filled in the static block, before the constants below copy it.
    */
   private static final EnumSet<RichTextEditorWidgetFeatureId> boldItalicUnderlineIds = EnumSet
                                                                                           .noneOf(RichTextEditorWidgetFeatureId.class);

   private static final EnumSet<RichTextEditorWidgetFeatureId> cutCopyPasteIds = EnumSet.noneOf(RichTextEditorWidgetFeatureId.class);
   private static final EnumSet<RichTextEditorWidgetFeatureId> clearStylesIds = EnumSet.noneOf(RichTextEditorWidgetFeatureId.class);

   /**
    * Static initializers run in textual order, so this block must stay above the constants at the
    * bottom. If the constants came first, they would copy empty sets and enable nothing.
    */
   static
   {
      boldItalicUnderlineIds.add(RichTextEditorWidgetFeatureId.BOLD);
      boldItalicUnderlineIds.add(RichTextEditorWidgetFeatureId.ITALIC);
      boldItalicUnderlineIds.add(RichTextEditorWidgetFeatureId.UNDERLINE);

      cutCopyPasteIds.add(RichTextEditorWidgetFeatureId.CUT);
      cutCopyPasteIds.add(RichTextEditorWidgetFeatureId.COPY);
      cutCopyPasteIds.add(RichTextEditorWidgetFeatureId.PASTE);

      clearStylesIds.add(RichTextEditorWidgetFeatureId.CLEAR_STYLES);
   }

   /**
    * Each constant copies its source set, so the private static sets could change later without
    * affecting these constants.
    */
   public static final RichTextEditorWidgetFeatureSet NO_FEATURES = new RichTextEditorWidgetFeatureSet(emptyFeatures);
   public static final RichTextEditorWidgetFeatureSet ALL_FEATURES = new RichTextEditorWidgetFeatureSet(allFeatures);
   public static final RichTextEditorWidgetFeatureSet BOLD_ITALIC_UNDERLINE_FEATURES = new RichTextEditorWidgetFeatureSet(
                                                                                                                        boldItalicUnderlineIds);

   public static final RichTextEditorWidgetFeatureSet CUT_COPY_PASTE_FEATURES = new RichTextEditorWidgetFeatureSet(cutCopyPasteIds);
   public static final RichTextEditorWidgetFeatureSet CLEAR_STYLES_FEATURE = new RichTextEditorWidgetFeatureSet(clearStylesIds);

   /**
    * Duplicates collapse, so {BOLD, BOLD, CUT} gives two features. A null array throws at
    * features.length.
    */
   public RichTextEditorWidgetFeatureSet(RichTextEditorWidgetFeatureId[] features)
   {
      // An empty array gives a set with no feature.
      List<RichTextEditorWidgetFeatureId> list = new ArrayList<RichTextEditorWidgetFeatureId>(features.length);
      // Each element is copied into a temporary list before being added to the enum set below.
      for (RichTextEditorWidgetFeatureId feature : features)
      {
         list.add(feature);
      }
      this.features = EnumSet.noneOf(RichTextEditorWidgetFeatureId.class);
      this.features.addAll(list);
   }

   /**
    * An empty collection gives a set with no feature.
    */
   public RichTextEditorWidgetFeatureSet(Collection<RichTextEditorWidgetFeatureId> features)
   {
      this.features = EnumSet.noneOf(RichTextEditorWidgetFeatureId.class);
      this.features.addAll(features);
   }

   /**
    * EnumSet.copyOf on an EnumSet also works when the set is empty, unlike the Collection form,
    * which needs an element to find the enum type.
    */
   public RichTextEditorWidgetFeatureSet(EnumSet<RichTextEditorWidgetFeatureId> features)
   {
      this.features = EnumSet.copyOf(features);
   }

   /**
    * Builds the union of the two sets. For example, BOLD_ITALIC_UNDERLINE plus CUT_COPY_PASTE
    * gives six features.
    */
   public RichTextEditorWidgetFeatureSet(RichTextEditorWidgetFeatureSet set1, RichTextEditorWidgetFeatureSet set2)
   {
      features = EnumSet.copyOf(set1.features);
      features.addAll(set2.features);
   }

   /**
    * Returns a new set and leaves this one as it was. For example,
    * BOLD_ITALIC_UNDERLINE_FEATURES.newSetWithFeature(STRIKEOUT) has four features while the
    * constant keeps three.
    */
   public RichTextEditorWidgetFeatureSet newSetWithFeature(RichTextEditorWidgetFeatureId feature)
   {
      Set<RichTextEditorWidgetFeatureId> theFeatures = EnumSet.copyOf(this.features);
      theFeatures.add(feature);

      // theFeatures is declared as a Set, so the Collection constructor is chosen here and copies
      // it once more.
      return new RichTextEditorWidgetFeatureSet(theFeatures);
   }

   public boolean isEnabled(RichTextEditorWidgetFeatureId feature)
   {
      // This is a plain membership test, so a feature that was never added, or a null, gives
      // false.
      return this.features.contains(feature);
   }
}
