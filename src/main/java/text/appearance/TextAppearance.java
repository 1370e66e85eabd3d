/*
 * Reads text size, colour, style, font family, shadow and letter spacing from a style resource
 * once, then applies them to a TextPaint. The typeface is found lazily: ensureTypeface builds one
 * from the family name or the generic family number, and resolveTypeface first tries the font
 * resource. fetchFont may load that resource asynchronously through h_2.i and reports the result
 * to an f_2 callback. All paths share the typeface field, and fontResolved records that no further
 * loading is needed.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import p2.k_2;

import x.h_2;

public class TextAppearance {

   private static final String TAG = "TextAppearance";

   /**
    * Cached typeface, taken from the font resource, the font family name or the generic family.
    */
   private Typeface typeface;
   /**
    * Set once a resource load has succeeded or failed, or is not needed; after that,
    * resolveTypeface returns the cached typeface without retrying.
    */
   private boolean fontResolved = false;

   /**
    * Font resource id, which is 0 when the style names none; fetchFont then treats the font as
    * final.
    */
   private final int fontResId;

   public final String fontFamilyName;

   /**
    * Generic family: 1 sans serif, 2 serif, 3 monospace, anything else default.
    */
   public final int fontFamily;

   public final int textStyle;

   public final boolean hasLetterSpacing;
   public final float letterSpacing;

   public final ColorStateList shadowColor;
   public final float shadowDx;
   public final float shadowDy;
   public final float shadowRadius;

   private ColorStateList textColor;
   private float textSize;

   public TextAppearance(Context context, int id) {
      TypedArray attributes = context.obtainStyledAttributes(id, k_2.R2);
      setTextSize(attributes.getDimension(k_2.S2, 0f));

      setTextColor(
              c_2.a(
                      context, attributes, k_2.V2));

      c_2.a(
              context, attributes, k_2.W2);

      c_2.a(
              context, attributes, k_2.X2);

      textStyle = attributes.getInt(k_2.U2, 0);
      // Defaults to 1, which ensureTypeface maps to sans serif.
      int localeFontFamily = 1;
      localeFontFamily = attributes.getInt(k_2.T2, localeFontFamily);
      fontFamily = localeFontFamily;
      // The index returned here is read both as a resource id and as a family name string.
      int fontFamilyIndex = c_2.e(attributes, k_2.d3, k_2.c3);

      fontResId = attributes.getResourceId(fontFamilyIndex, 0);
      fontFamilyName = attributes.getString(fontFamilyIndex);

      attributes.getBoolean(k_2.e3, false);

      shadowColor =
              c_2.a(
                      context, attributes, k_2.Y2);

      shadowDx = attributes.getFloat(k_2.Z2, 0);
      shadowDy = attributes.getFloat(k_2.a3, 0);
      shadowRadius = attributes.getFloat(k_2.b3, 0);
      attributes.recycle();

      boolean hasLetterSpacing = false;
      float letterSpacing = 0;
      // Letter spacing is read only on API 21 and above; otherwise it stays absent and 0.
      if (android.os.Build.VERSION.SDK_INT >= 21) {
         attributes = context.obtainStyledAttributes(id, k_2.h2);
         int letterSpacingIndex = k_2.i2;
         hasLetterSpacing = attributes.hasValue(letterSpacingIndex);
         letterSpacing = attributes.getFloat(letterSpacingIndex, 0);
         attributes.recycle();
      }
      this.hasLetterSpacing = hasLetterSpacing;
      this.letterSpacing = letterSpacing;
   }

   private void ensureTypeface() {
      // A family name is tried first; the generic family is used only if typeface is still null.
      if ((typeface == null) && (fontFamilyName != null)) {
         typeface = Typeface.create(fontFamilyName, textStyle);
      }
      if (typeface == null) {
         switch (fontFamily) {
            case 1:
               typeface = Typeface.SANS_SERIF;
               break;
            case 2:
               typeface = Typeface.SERIF;
               break;
            case 3:
               typeface = Typeface.MONOSPACE;
               break;
            default:
               typeface = Typeface.DEFAULT;
               break;
         }

         // Re-created with textStyle so that bold and italic requests reach the generic face.
         typeface = Typeface.create(typeface, textStyle);
      }
   }

   private boolean shouldLoadFontSync(Context context) {
      // Loading is synchronous when e_2.a() is true, or when h_2.c already returns a face for
      // fontResId.
      if (e_2.a()) {
         return true;
      }

      Typeface typeface = (fontResId != Resources.ID_NULL) ? h_2.c(context, fontResId) : null;
      return typeface != null;
   }

   public Typeface getTypeface() {
      ensureTypeface();
      return typeface;
   }

   public Typeface resolveTypeface(Context context) {
      if (fontResolved) {
         return this.typeface;
      }

      // A restricted context skips resource loading and goes straight to the fallback below.
      if (!context.isRestricted()) {
         try {
            typeface = h_2.g(context, fontResId);
            if (typeface != null) {
               typeface = Typeface.create(typeface, textStyle);
            }
         } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            // Falls back to the family name or generic family below.
         } catch (Exception e) {
            Log.d(TAG, "Error loading font " + fontFamilyName, e);
         }
      }

      // Fills typeface only if the resource load left it null.
      ensureTypeface();

      fontResolved = true;
      return typeface;
   }

   public void updateDrawState(Context context, TextPaint textPaint, final f_2 callback) {
      // The paint gets the fallback face at once, and the wrapped callback replaces it when
      // fetchFont delivers a face.
      applyTypefaceToPaint(textPaint, getTypeface());
      fetchFont(
              context,
              new f_2() {
                 @Override
                 public void b(Typeface typeface, boolean isFallback) {
                    applyTypefaceToPaint(textPaint, typeface);
                    callback.b(typeface, isFallback);
                 }

                 @Override
                 public void a(int reason) {
                    callback.a(reason);
                 }
              });
   }

   public void fetchFont(Context context, final f_2 callback) {
      if (shouldLoadFontSync(context)) {
         resolveTypeface(context);
      } else {
         ensureTypeface();
      }

      // With no font resource there is nothing to load, so the current typeface is final.
      if (fontResId == 0) {
         fontResolved = true;
      }

      if (fontResolved) {
         // When already resolved, the callback gets the cached face at once, with true as its
         // second argument.
         callback.b(typeface, true);
         return;
      }

      try {
         // Each outcome sets fontResolved, so later calls return the cache instead of loading
         // again.
         h_2.i(
                 context,
                 fontResId,
                 new h_2.d_2() {
                    @Override
                    public void d(int reason) {
                       fontResolved = true;
                       callback.a(reason);
                    }

                    @Override
                    public void e(Typeface typeface) {
                       TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                       fontResolved = true;
                       callback.b(TextAppearance.this.typeface, false);
                    }
                 },
                 null);
      } catch (Resources.NotFoundException e) {
         fontResolved = true;
         // A missing resource reports 1, and any other exception reports -3.
         callback.a(1);
      } catch (Exception e) {
         Log.d(TAG, "Error loading font " + fontFamilyName, e);
         fontResolved = true;
         callback.a(-3);
      }
   }

   public ColorStateList getTextColor() {
      return textColor;
   }

   public float getTextSize() {
      return textSize;
   }

   public void setTextColor(ColorStateList textColor) {
      this.textColor = textColor;
   }

   public void setTextSize(float textSize) {
      this.textSize = textSize;
   }

   public void applyTextAppearance(Context context, TextPaint tp, f_2 callback) {
      applyFontToPaint(context, tp, callback);

      // Uses the colour for the paint's drawable state, falling back to the list's default, or
      // black when no colour was set.
      tp.setColor(
              textColor != null ? textColor.getColorForState(tp.drawableState, textColor.getDefaultColor())
                      : Color.BLACK);

      // The shadow colour is chosen the same way, and is transparent when none was set, so no
      // shadow shows.
      tp.setShadowLayer(
              shadowRadius,
              shadowDx,
              shadowDy,
              shadowColor != null
                      ? shadowColor.getColorForState(tp.drawableState, shadowColor.getDefaultColor())
                      : Color.TRANSPARENT);
   }

   public void applyFontToPaint(Context context, TextPaint paint, f_2 callback) {
      // The synchronous path applies the face directly, and the callback is not called.
      if (shouldLoadFontSync(context)) {
         applyTypefaceToPaint(paint, resolveTypeface(context));
      } else {
         updateDrawState(context, paint, callback);
      }
   }

   public void applyTypefaceToPaint(TextPaint paint, Typeface typeface) {
      paint.setTypeface(typeface);

      // Style bits that were requested but are missing from the face are faked. Example: textStyle
      // 3 (bold italic) on a face of style 1 (bold) gives fake 2, so there is no fake bold and a
      // skew of -0.25.
      int fake = textStyle & ~typeface.getStyle();
      paint.setFakeBoldText((fake & Typeface.BOLD) != 0);
      paint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
      paint.setTextSize(textSize);
      // Letter spacing is set only on Lollipop or later, and only when the style defined it, so a
      // paint's existing spacing is otherwise kept.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
         if (hasLetterSpacing) {
            paint.setLetterSpacing(letterSpacing);
         }
      }
   }
}
