package com.branovex.android.subtitles;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class that captures style information for subtitles.
 */
public class SubtitlesStyle implements Parcelable {
    /**
     * A value indicating that the style is undefined. Components consuming this style might choose to use their default values.
     */
    public static int unsetValue = -1;
    /**
     * The default text color to use for subtitles (if not otherwise specified)
     */
    public static int defaultTextColor;
    /**
     * The default background color to use for subtitles (if not otherwise specified)
     */
    public static int defaultBackgroundColor;
    /**
     * The default window color to use for subtitles (if not otherwise specified)
     */
    public static int defaultWindowColor;
    /**
     * The default edge color to use for subtitles (if not otherwise specified)
     */
    public static int defaultEdgeColor;
    /**
     * The default edge type to use for subtitles (if not otherwise specified)
     */
    public static int defaultEdgeType = 2;
    /**
     * The default text alignment to use for subtitles (if not otherwise specified)
     */
    public static int defaultTextAlign;
    /**
     * The default font size level to use for subtitles (if not otherwise specified)
     */
    public static int defaultFontSizeLevel;

    /**
     * The default text scaling value to use for subtitles (if not otherwise specified)
     */
    public static float defaultTextScale = 1.0f;

    /**
     * The default left margin value to use (in pixels i.e. final or already scaled) for subtitles (if not otherwise specified)
     */
    public static int defaultMarginLeft = 0;
    /**
     * The default top margin value to use (in pixels i.e. final or already scaled) for subtitles (if not otherwise specified)
     */
    public static int defaultMarginTop = 0;
    /**
     * The default right margin value to use (in pixels i.e. final or already scaled) for subtitles (if not otherwise specified)
     */
    public static int defaultMarginRight = 0;
    /**
     * The default bottom margin value to use (in pixels i.e. final or already scaled) for subtitles (if not otherwise specified)
     */
    public static int defaultMarginBottom = 0;

    /**
     * A default value indicating that the style should override built in defaults for subtitles in case values are not explicitly set.
     */
    public static boolean defaultOverrideEnabled = false;
    /**
     * The default typeface to use for text drawing (basically the used font).
     */
    public static Typeface defaultTypeface = Typeface.DEFAULT;

    /**
     * The color to use for the text
     */
    public final int textColor;
    /**
     * The color to use for rendering a background color
     */
    public final int backgroundColor;
    /**
     * The color to use for the window (the display area)
     */
    public final int windowColor;
    /**
     * The color to use for drop shadows
     */
    public final int edgeColor;
    /**
     * The type of edge rendering to use
     */
    public final int edgeType;
    /**
     * The text alignment type
     */
    public final int textAlign;
    /**
     * The final font size
     */
    public final int fontSizeLevel;
    /**
     * The style of the font. See {@link android.graphics.Typeface}
     */
    public final int fontStyle;
    /**
     * The typeface to use for rendering subtitles text
     */
    public final Typeface typeface;
    /**
     * The scaling value to use for the rendered text
     */
    public final float textScale;
    /**
     * The alpha value of the text
     */
    public final int textAlpha;
    /**
     * Set if bold style effect should be applied
     */
    public final boolean bold;
    /**
     * Set if italic style effect should be applied
     */
    public final boolean italic;
    /**
     * Set if underline style effect should be applied
     */
    public final boolean underline;
    /**
     * Set if strikethrough style effect should be applied
     */
    public final boolean strikethrough;
    /**
     * Set if all characters should be all caps
     */
    public final boolean allCaps;
    /**
     * Set if characters should be small caps
     */
    public final boolean smallCaps;
    /**
     * Set if rendered text has edge rendering
     */
    public final boolean hasEdge;
    /**
     * Set if rendered text has shadow
     */
    public final boolean hasShadow;
    /**
     * Set if rendered text has outline
     */
    public final boolean hasOutline;
    /**
     * Set if rendered text has background color drawing
     */
    public final boolean hasBackground;
    /**
     * The final left margin to use (in pixels)
     */
    public final int marginLeft;
    /**
     * The final top margin to use (in pixels)
     */
    public final int marginTop;
    /**
     * The final right margin to use (in pixels)
     */
    public final int marginRight;
    /**
     * The final bottom margin to use (in pixels)
     */
    public final int marginBottom;
    public final int lineSpacing;
    /**
     * Indicates if the subtitles should be enabled.
     */
    public final boolean enabled;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value. Only the typeface style is
     * restored, as a style derived from the default family, so a custom font family does not
     * survive the parcel round trip.
     */
    protected SubtitlesStyle(Parcel in) {
        textColor = in.readInt();
        backgroundColor = in.readInt();
        windowColor = in.readInt();
        edgeColor = in.readInt();
        edgeType = in.readInt();
        textAlign = in.readInt();
        fontSizeLevel = in.readInt();
        fontStyle = in.readInt();
        typeface = Typeface.create((Typeface) null, in.readInt());
        this.textScale = in.readFloat();
        textAlpha = in.readInt();
        // Each boolean travels as one byte, where any nonzero byte reads as true.
        bold = in.readByte() != 0;
        italic = in.readByte() != 0;
        underline = in.readByte() != 0;
        strikethrough = in.readByte() != 0;
        allCaps = in.readByte() != 0;
        smallCaps = in.readByte() != 0;
        hasEdge = in.readByte() != 0;
        hasShadow = in.readByte() != 0;
        hasOutline = in.readByte() != 0;
        hasBackground = in.readByte() != 0;
        marginLeft = in.readInt();
        marginTop = in.readInt();
        marginRight = in.readInt();
        marginBottom = in.readInt();
        lineSpacing = in.readInt();
        enabled = in.readByte() != 0;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor. typeface must be non-null here, since
     * only its style int is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(windowColor);
        dest.writeInt(edgeColor);
        dest.writeInt(edgeType);
        dest.writeInt(textAlign);
        dest.writeInt(fontSizeLevel);
        dest.writeInt(fontStyle);
        // Writes just the style, not the family, so a parcelled copy can differ from the original
        // in equals and hashCode.
        dest.writeInt(typeface.getStyle());
        dest.writeFloat(textScale);
        dest.writeInt(textAlpha);
        dest.writeByte((byte) (bold ? 1 : 0));
        dest.writeByte((byte) (italic ? 1 : 0));
        dest.writeByte((byte) (underline ? 1 : 0));
        dest.writeByte((byte) (strikethrough ? 1 : 0));
        dest.writeByte((byte) (allCaps ? 1 : 0));
        dest.writeByte((byte) (smallCaps ? 1 : 0));
        dest.writeByte((byte) (hasEdge ? 1 : 0));
        dest.writeByte((byte) (hasShadow ? 1 : 0));
        dest.writeByte((byte) (hasOutline ? 1 : 0));
        dest.writeByte((byte) (hasBackground ? 1 : 0));
        dest.writeInt(marginLeft);
        dest.writeInt(marginTop);
        dest.writeInt(marginRight);
        dest.writeInt(marginBottom);
        dest.writeInt(lineSpacing);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    /**
     * Compares every field; textScale uses Float.compare so NaN equals NaN and 0.0f differs from
     * -0.0f, which keeps equals in step with the floatToIntBits hash. typeface must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubtitlesStyle that = (SubtitlesStyle) o;

        if (textColor != that.textColor) return false;
        if (backgroundColor != that.backgroundColor) return false;
        if (windowColor != that.windowColor) return false;
        if (edgeColor != that.edgeColor) return false;
        if (edgeType != that.edgeType) return false;
        if (textAlign != that.textAlign) return false;
        if (fontSizeLevel != that.fontSizeLevel) return false;
        if (fontStyle != that.fontStyle) return false;
        if (Float.compare(that.textScale, textScale) != 0) return false;
        if (textAlpha != that.textAlpha) return false;
        if (bold != that.bold) return false;
        if (italic != that.italic) return false;
        if (underline != that.underline) return false;
        if (strikethrough != that.strikethrough) return false;
        if (allCaps != that.allCaps) return false;
        if (smallCaps != that.smallCaps) return false;
        if (hasEdge != that.hasEdge) return false;
        if (hasShadow != that.hasShadow) return false;
        if (hasOutline != that.hasOutline) return false;
        if (hasBackground != that.hasBackground) return false;
        if (marginLeft != that.marginLeft) return false;
        if (marginTop != that.marginTop) return false;
        if (marginRight != that.marginRight) return false;
        if (marginBottom != that.marginBottom) return false;
        if (lineSpacing != that.lineSpacing) return false;
        if (enabled != that.enabled) return false;
        return typeface.equals(that.typeface);

    }

    /**
     * Every field that equals compares is folded in here with multiplier 31; a field added to one
     * method must be added to the other.
     */
    @Override
    public int hashCode() {
        int result = textColor;
        result = 31 * result + backgroundColor;
        result = 31 * result + windowColor;
        result = 31 * result + edgeColor;
        result = 31 * result + edgeType;
        result = 31 * result + textAlign;
        result = 31 * result + fontSizeLevel;
        result = 31 * result + fontStyle;
        result = 31 * result + typeface.hashCode();
        // Positive zero hashes to 0; -0.0f compares unequal to +0.0f and hashes by its bits,
        // matching equals.
        result = 31 * result + (textScale != +0.0f ? Float.floatToIntBits(textScale) : 0);
        result = 31 * result + textAlpha;
        result = 31 * result + (bold ? 1 : 0);
        result = 31 * result + (italic ? 1 : 0);
        result = 31 * result + (underline ? 1 : 0);
        result = 31 * result + (strikethrough ? 1 : 0);
        result = 31 * result + (allCaps ? 1 : 0);
        result = 31 * result + (smallCaps ? 1 : 0);
        result = 31 * result + (hasEdge ? 1 : 0);
        result = 31 * result + (hasShadow ? 1 : 0);
        result = 31 * result + (hasOutline ? 1 : 0);
        result = 31 * result + (hasBackground ? 1 : 0);
        result = 31 * result + marginLeft;
        result = 31 * result + marginTop;
        result = 31 * result + marginRight;
        result = 31 * result + marginBottom;
        result = 31 * result + lineSpacing;
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    public static final Creator<SubtitlesStyle> CREATOR = new Creator<SubtitlesStyle>() {
        public SubtitlesStyle createFromParcel(Parcel in) {
            return new SubtitlesStyle(in);
        }

        public SubtitlesStyle[] newArray(int size) {
            return new SubtitlesStyle[size];
        }
    };
}
