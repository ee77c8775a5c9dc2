/*
 * Holds one immutable catalogue item: its titles, artwork and logo URLs, logo sizing percentages,
 * timing values, episode data, progress, download and subtitle flags, restrictions and stream
 * formats. Only title, colorPalette, channelName, classification, providerVariantId and
 * sectionNavigation must be non-null. Every other reference property may be null, and equals,
 * hashCode and toString handle null for exactly those. The nested Builder records which properties
 * were set by using boxed fields. Its build() requires those six references plus every primitive,
 * then hands all values in declaration order to AutoValue_KidsItem. Doubles compare by bit
 * pattern, so equality and hashing agree even for NaN and signed zero.
 */
package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;

import java.util.ArrayList;

/**
 * The AutoValue base class for {@link KidsItem}, do not try to refer to it directly.
 */
abstract class $AutoValue_KidsItem extends KidsItem {

  /**
   * May be null; equals treats two null endpoints as equal, and hashCode counts a null endpoint as
   * 0.
   */
  private final String endpoint;

  /**
   * Non-null after construction, as are colorPalette, channelName, classification,
   * providerVariantId and sectionNavigation.
   */
  private final String title;

  private final String playerTitleForEpisode;

  private final String seriesName;

  private final String imageUrl;

  private final String channelLogoUrl;

  private final String channelLogoLightUrlHd;

  private final boolean hasSubtitles;

  private final String channelLogoDarkUrlHd;

  /**
   * Both logo percentages are stored as given, with no range check. The builder still requires
   * each one to be set explicitly, even when 0.0 is meant.
   */
  private final double channelLogoHeightPercentage;

  private final double channelLogoPdpHeightPercentage;

  private final String contentId;

  private final ColorPalette colorPalette;

  private final String certification;

  private final String channelName;

  private final String dateTime;

  /**
   * Stored unchecked, as are startTimeSeconds and durationSeconds. Negative or NaN values pass
   * through and take part in equality by bit pattern.
   */
  private final double startOfCredits;

  private final double startTimeSeconds;

  private final String classification;

  private final double durationSeconds;

  private final int episodeNumber;

  private final int seasonNumber;

  /**
   * Any int is accepted here; no range is enforced for progress.
   */
  private final int progress;

  private final boolean isDownloadable;

  private final String providerVariantId;

  private final String sectionNavigation;

  /**
   * May be null. A null list and an empty list are different values for equals, because null
   * matches only null.
   */
  private final ArrayList<String> privacyRestrictions;

  /**
   * Both stream-format fields may be null, independently of each other.
   */
  private final HDStreamFormatVod hdStreamFormatVod;

  private final HDStreamFormatLinear hdStreamFormatLinear;

  private final String programmeId;

  private final String synopsis;

  private final String contentType;

  /**
   * Assigns the fields in parameter order. It throws NullPointerException naming the first
   * mandatory reference that is null, while optional references are stored without any check.
   * Because the throw leaves the constructor, a failed call produces no object.
   */
  $AutoValue_KidsItem(
      String endpoint,
      String title,
      String playerTitleForEpisode,
      String seriesName,
      String imageUrl,
      String channelLogoUrl,
      String channelLogoLightUrlHd,
      boolean hasSubtitles,
      String channelLogoDarkUrlHd,
      double channelLogoHeightPercentage,
      double channelLogoPdpHeightPercentage,
      String contentId,
      ColorPalette colorPalette,
      String certification,
      String channelName,
      String dateTime,
      double startOfCredits,
      double startTimeSeconds,
      String classification,
      double durationSeconds,
      int episodeNumber,
      int seasonNumber,
      int progress,
      boolean isDownloadable,
      String providerVariantId,
      String sectionNavigation,
      ArrayList<String> privacyRestrictions,
      HDStreamFormatVod hdStreamFormatVod,
      HDStreamFormatLinear hdStreamFormatLinear,
      String programmeId,
      String synopsis,
      String contentType) {
    // Endpoint is optional here, so a null value is stored as it is.
    this.endpoint = endpoint;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    // These optional display strings and URLs are stored without checks and may be null.
    this.playerTitleForEpisode = playerTitleForEpisode;
    this.seriesName = seriesName;
    this.imageUrl = imageUrl;
    this.channelLogoUrl = channelLogoUrl;
    this.channelLogoLightUrlHd = channelLogoLightUrlHd;
    this.hasSubtitles = hasSubtitles;
    this.channelLogoDarkUrlHd = channelLogoDarkUrlHd;
    this.channelLogoHeightPercentage = channelLogoHeightPercentage;
    this.channelLogoPdpHeightPercentage = channelLogoPdpHeightPercentage;
    this.contentId = contentId;
    if (colorPalette == null) {
      throw new NullPointerException("Null colorPalette");
    }
    this.colorPalette = colorPalette;
    this.certification = certification;
    if (channelName == null) {
      throw new NullPointerException("Null channelName");
    }
    this.channelName = channelName;
    this.dateTime = dateTime;
    this.startOfCredits = startOfCredits;
    this.startTimeSeconds = startTimeSeconds;
    if (classification == null) {
      throw new NullPointerException("Null classification");
    }
    this.classification = classification;
    this.durationSeconds = durationSeconds;
    this.episodeNumber = episodeNumber;
    this.seasonNumber = seasonNumber;
    this.progress = progress;
    // The getter isDownloadable() and the builder's setDownloadable both use this single stored
    // value.
    this.isDownloadable = isDownloadable;
    if (providerVariantId == null) {
      throw new NullPointerException("Null providerVariantId");
    }
    this.providerVariantId = providerVariantId;
    if (sectionNavigation == null) {
      throw new NullPointerException("Null sectionNavigation");
    }
    this.sectionNavigation = sectionNavigation;
    // The list reference is stored as passed, and null is allowed.
    this.privacyRestrictions = privacyRestrictions;
    this.hdStreamFormatVod = hdStreamFormatVod;
    this.hdStreamFormatLinear = hdStreamFormatLinear;
    this.programmeId = programmeId;
    this.synopsis = synopsis;
    this.contentType = contentType;
  }

  @Override
  public String getEndpoint() {
    return endpoint;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getPlayerTitleForEpisode() {
    return playerTitleForEpisode;
  }

  @Override
  public String getSeriesName() {
    return seriesName;
  }

  @Override
  public String getImageUrl() {
    return imageUrl;
  }

  @Override
  public String getChannelLogoUrl() {
    return channelLogoUrl;
  }

  @Override
  public String getChannelLogoLightUrlHd() {
    return channelLogoLightUrlHd;
  }

  @Override
  public boolean getHasSubtitles() {
    return hasSubtitles;
  }

  @Override
  public String getChannelLogoDarkUrlHd() {
    return channelLogoDarkUrlHd;
  }

  @Override
  public double getChannelLogoHeightPercentage() {
    return channelLogoHeightPercentage;
  }

  @Override
  public double getChannelLogoPdpHeightPercentage() {
    return channelLogoPdpHeightPercentage;
  }

  @Override
  public String getContentId() {
    return contentId;
  }

  @Override
  public ColorPalette getColorPalette() {
    return colorPalette;
  }

  @Override
  public String getCertification() {
    return certification;
  }

  @Override
  public String getChannelName() {
    return channelName;
  }

  @Override
  public String getDateTime() {
    return dateTime;
  }

  @Override
  public double getStartOfCredits() {
    return startOfCredits;
  }

  @Override
  public double getStartTimeSeconds() {
    return startTimeSeconds;
  }

  @Override
  public String getClassification() {
    return classification;
  }

  @Override
  public double getDurationSeconds() {
    return durationSeconds;
  }

  @Override
  public int getEpisodeNumber() {
    return episodeNumber;
  }

  @Override
  public int getSeasonNumber() {
    return seasonNumber;
  }

  @Override
  public int getProgress() {
    return progress;
  }

  @Override
  public boolean isDownloadable() {
    return isDownloadable;
  }

  @Override
  public String getProviderVariantId() {
    return providerVariantId;
  }

  @Override
  public String getSectionNavigation() {
    return sectionNavigation;
  }

  @Override
  public ArrayList<String> getPrivacyRestrictions() {
    return privacyRestrictions;
  }

  @Override
  public HDStreamFormatVod getHdStreamFormatVod() {
    return hdStreamFormatVod;
  }

  @Override
  public HDStreamFormatLinear getHdStreamFormatLinear() {
    return hdStreamFormatLinear;
  }

  @Override
  public String getProgrammeId() {
    return programmeId;
  }

  @Override
  public String getSynopsis() {
    return synopsis;
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public String toString() {
    // Null properties appear as the text null through string concatenation, and doubles appear in
    // Double.toString form, for example 50.0 for a percentage of 50.
    return "KidsItem{"
        + "endpoint=" + endpoint + ", "
        + "title=" + title + ", "
        + "playerTitleForEpisode=" + playerTitleForEpisode + ", "
        + "seriesName=" + seriesName + ", "
        + "imageUrl=" + imageUrl + ", "
        + "channelLogoUrl=" + channelLogoUrl + ", "
        + "channelLogoLightUrlHd=" + channelLogoLightUrlHd + ", "
        + "hasSubtitles=" + hasSubtitles + ", "
        + "channelLogoDarkUrlHd=" + channelLogoDarkUrlHd + ", "
        + "channelLogoHeightPercentage=" + channelLogoHeightPercentage + ", "
        + "channelLogoPdpHeightPercentage=" + channelLogoPdpHeightPercentage + ", "
        + "contentId=" + contentId + ", "
        + "colorPalette=" + colorPalette + ", "
        + "certification=" + certification + ", "
        + "channelName=" + channelName + ", "
        + "dateTime=" + dateTime + ", "
        + "startOfCredits=" + startOfCredits + ", "
        + "startTimeSeconds=" + startTimeSeconds + ", "
        + "classification=" + classification + ", "
        + "durationSeconds=" + durationSeconds + ", "
        + "episodeNumber=" + episodeNumber + ", "
        + "seasonNumber=" + seasonNumber + ", "
        + "progress=" + progress + ", "
        + "isDownloadable=" + isDownloadable + ", "
        + "providerVariantId=" + providerVariantId + ", "
        + "sectionNavigation=" + sectionNavigation + ", "
        + "privacyRestrictions=" + privacyRestrictions + ", "
        + "hdStreamFormatVod=" + hdStreamFormatVod + ", "
        + "hdStreamFormatLinear=" + hdStreamFormatLinear + ", "
        + "programmeId=" + programmeId + ", "
        + "synopsis=" + synopsis + ", "
        + "contentType=" + contentType
        + "}";
  }

  /**
   * Nullable properties use (a == null) ? (b == null) : a.equals(b), so null equals only null. The
   * six mandatory references call equals directly because the constructor has already proved them
   * non-null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any KidsItem is accepted and read through its getters, so items of different concrete
    // classes with the same 30 values compare equal.
    if (o instanceof KidsItem) {
      KidsItem that = (KidsItem) o;
      // Doubles are compared through Double.doubleToLongBits instead of ==. A NaN startOfCredits
      // therefore equals another NaN, and 0.0 differs from -0.0, which keeps equals consistent
      // with hashCode. The chain stops at the first mismatch.
      return ((this.endpoint == null) ? (that.getEndpoint() == null) : this.endpoint.equals(that.getEndpoint()))
           && (this.title.equals(that.getTitle()))
           && ((this.playerTitleForEpisode == null) ? (that.getPlayerTitleForEpisode() == null) : this.playerTitleForEpisode.equals(that.getPlayerTitleForEpisode()))
           && ((this.seriesName == null) ? (that.getSeriesName() == null) : this.seriesName.equals(that.getSeriesName()))
           && ((this.imageUrl == null) ? (that.getImageUrl() == null) : this.imageUrl.equals(that.getImageUrl()))
           && ((this.channelLogoUrl == null) ? (that.getChannelLogoUrl() == null) : this.channelLogoUrl.equals(that.getChannelLogoUrl()))
           && ((this.channelLogoLightUrlHd == null) ? (that.getChannelLogoLightUrlHd() == null) : this.channelLogoLightUrlHd.equals(that.getChannelLogoLightUrlHd()))
           && (this.hasSubtitles == that.getHasSubtitles())
           && ((this.channelLogoDarkUrlHd == null) ? (that.getChannelLogoDarkUrlHd() == null) : this.channelLogoDarkUrlHd.equals(that.getChannelLogoDarkUrlHd()))
           && (Double.doubleToLongBits(this.channelLogoHeightPercentage) == Double.doubleToLongBits(that.getChannelLogoHeightPercentage()))
           && (Double.doubleToLongBits(this.channelLogoPdpHeightPercentage) == Double.doubleToLongBits(that.getChannelLogoPdpHeightPercentage()))
           && ((this.contentId == null) ? (that.getContentId() == null) : this.contentId.equals(that.getContentId()))
           && (this.colorPalette.equals(that.getColorPalette()))
           && ((this.certification == null) ? (that.getCertification() == null) : this.certification.equals(that.getCertification()))
           && (this.channelName.equals(that.getChannelName()))
           && ((this.dateTime == null) ? (that.getDateTime() == null) : this.dateTime.equals(that.getDateTime()))
           && (Double.doubleToLongBits(this.startOfCredits) == Double.doubleToLongBits(that.getStartOfCredits()))
           && (Double.doubleToLongBits(this.startTimeSeconds) == Double.doubleToLongBits(that.getStartTimeSeconds()))
           && (this.classification.equals(that.getClassification()))
           && (Double.doubleToLongBits(this.durationSeconds) == Double.doubleToLongBits(that.getDurationSeconds()))
           && (this.episodeNumber == that.getEpisodeNumber())
           && (this.seasonNumber == that.getSeasonNumber())
           && (this.progress == that.getProgress())
           && (this.isDownloadable == that.isDownloadable())
           && (this.providerVariantId.equals(that.getProviderVariantId()))
           && (this.sectionNavigation.equals(that.getSectionNavigation()))
           && ((this.privacyRestrictions == null) ? (that.getPrivacyRestrictions() == null) : this.privacyRestrictions.equals(that.getPrivacyRestrictions()))
           && ((this.hdStreamFormatVod == null) ? (that.getHdStreamFormatVod() == null) : this.hdStreamFormatVod.equals(that.getHdStreamFormatVod()))
           && ((this.hdStreamFormatLinear == null) ? (that.getHdStreamFormatLinear() == null) : this.hdStreamFormatLinear.equals(that.getHdStreamFormatLinear()))
           && ((this.programmeId == null) ? (that.getProgrammeId() == null) : this.programmeId.equals(that.getProgrammeId()))
           && ((this.synopsis == null) ? (that.getSynopsis() == null) : this.synopsis.equals(that.getSynopsis()))
           && ((this.contentType == null) ? (that.getContentType() == null) : this.contentType.equals(that.getContentType()));
    }
    // Anything that is not a KidsItem is unequal, including null, because instanceof is false for
    // null.
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the properties in the same order as equals. Each step multiplies h by 1000003, letting
    // overflow wrap, and XORs in the property's hash. A null optional property contributes 0 at
    // its step.
    int h = 1;
    h *= 1000003;
    h ^= (endpoint == null) ? 0 : this.endpoint.hashCode();
    h *= 1000003;
    h ^= title.hashCode();
    h *= 1000003;
    h ^= (playerTitleForEpisode == null) ? 0 : this.playerTitleForEpisode.hashCode();
    h *= 1000003;
    h ^= (seriesName == null) ? 0 : this.seriesName.hashCode();
    h *= 1000003;
    h ^= (imageUrl == null) ? 0 : this.imageUrl.hashCode();
    h *= 1000003;
    h ^= (channelLogoUrl == null) ? 0 : this.channelLogoUrl.hashCode();
    h *= 1000003;
    h ^= (channelLogoLightUrlHd == null) ? 0 : this.channelLogoLightUrlHd.hashCode();
    h *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, matching Boolean.hashCode.
    h ^= hasSubtitles ? 1231 : 1237;
    h *= 1000003;
    h ^= (channelLogoDarkUrlHd == null) ? 0 : this.channelLogoDarkUrlHd.hashCode();
    h *= 1000003;
    // A double is hashed the way Double.hashCode does it: the high 32 of its 64 raw bits are
    // XOR-ed onto the low 32, and the low int is kept. For 1.0 the bits are 0x3FF0000000000000, so
    // the folded value is 0x3FF00000.
    h ^= (int) ((Double.doubleToLongBits(channelLogoHeightPercentage) >>> 32) ^ Double.doubleToLongBits(channelLogoHeightPercentage));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(channelLogoPdpHeightPercentage) >>> 32) ^ Double.doubleToLongBits(channelLogoPdpHeightPercentage));
    h *= 1000003;
    h ^= (contentId == null) ? 0 : this.contentId.hashCode();
    h *= 1000003;
    h ^= colorPalette.hashCode();
    h *= 1000003;
    h ^= (certification == null) ? 0 : this.certification.hashCode();
    h *= 1000003;
    h ^= channelName.hashCode();
    h *= 1000003;
    h ^= (dateTime == null) ? 0 : this.dateTime.hashCode();
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(startOfCredits) >>> 32) ^ Double.doubleToLongBits(startOfCredits));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(startTimeSeconds) >>> 32) ^ Double.doubleToLongBits(startTimeSeconds));
    h *= 1000003;
    h ^= classification.hashCode();
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(durationSeconds) >>> 32) ^ Double.doubleToLongBits(durationSeconds));
    h *= 1000003;
    // Ints are XOR-ed in unchanged, so an episodeNumber of 0 adds nothing at this step, though the
    // following multiply still spreads the earlier bits.
    h ^= episodeNumber;
    h *= 1000003;
    h ^= seasonNumber;
    h *= 1000003;
    h ^= progress;
    h *= 1000003;
    h ^= isDownloadable ? 1231 : 1237;
    h *= 1000003;
    h ^= providerVariantId.hashCode();
    h *= 1000003;
    h ^= sectionNavigation.hashCode();
    h *= 1000003;
    // An ArrayList's hash depends on element order, just as list equals is order-sensitive, so a
    // reordered list gives an item that is neither equal nor, in general, the same hash.
    h ^= (privacyRestrictions == null) ? 0 : this.privacyRestrictions.hashCode();
    h *= 1000003;
    h ^= (hdStreamFormatVod == null) ? 0 : this.hdStreamFormatVod.hashCode();
    h *= 1000003;
    h ^= (hdStreamFormatLinear == null) ? 0 : this.hdStreamFormatLinear.hashCode();
    h *= 1000003;
    h ^= (programmeId == null) ? 0 : this.programmeId.hashCode();
    h *= 1000003;
    h ^= (synopsis == null) ? 0 : this.synopsis.hashCode();
    h *= 1000003;
    h ^= (contentType == null) ? 0 : this.contentType.hashCode();
    return h;
  }

  /**
   * Every field starts as null, meaning "never set". This lets build() tell an unset property from
   * one set to a default: a Boolean, Double or Integer left null was never set, while false, 0.0
   * or 0 counts as set. Once a setter runs, a primitive property cannot be returned to unset.
   */
  static final class Builder extends KidsItem.Builder {
    private String endpoint;
    private String title;
    private String playerTitleForEpisode;
    private String seriesName;
    private String imageUrl;
    private String channelLogoUrl;
    private String channelLogoLightUrlHd;
    private Boolean hasSubtitles;
    private String channelLogoDarkUrlHd;
    private Double channelLogoHeightPercentage;
    private Double channelLogoPdpHeightPercentage;
    private String contentId;
    private ColorPalette colorPalette;
    private String certification;
    private String channelName;
    private String dateTime;
    private Double startOfCredits;
    private Double startTimeSeconds;
    private String classification;
    private Double durationSeconds;
    private Integer episodeNumber;
    private Integer seasonNumber;
    private Integer progress;
    private Boolean isDownloadable;
    private String providerVariantId;
    private String sectionNavigation;
    private ArrayList<String> privacyRestrictions;
    private HDStreamFormatVod hdStreamFormatVod;
    private HDStreamFormatLinear hdStreamFormatLinear;
    private String programmeId;
    private String synopsis;
    private String contentType;
    Builder() {
    }
    @Override
    public KidsItem.Builder setEndpoint(String endpoint) {
      // Optional setters accept null and overwrite any earlier value, so setEndpoint(null) clears
      // an endpoint set before it.
      this.endpoint = endpoint;
      return this;
    }
    @Override
    public KidsItem.Builder setTitle(String title) {
      // Mandatory references fail here, at the setter, so the exception points to the caller's
      // call instead of surfacing only at build().
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public KidsItem.Builder setPlayerTitleForEpisode(String playerTitleForEpisode) {
      this.playerTitleForEpisode = playerTitleForEpisode;
      return this;
    }
    @Override
    public KidsItem.Builder setSeriesName(String seriesName) {
      this.seriesName = seriesName;
      return this;
    }
    @Override
    public KidsItem.Builder setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
      return this;
    }
    @Override
    public KidsItem.Builder setChannelLogoUrl(String channelLogoUrl) {
      this.channelLogoUrl = channelLogoUrl;
      return this;
    }
    @Override
    public KidsItem.Builder setChannelLogoLightUrlHd(String channelLogoLightUrlHd) {
      this.channelLogoLightUrlHd = channelLogoLightUrlHd;
      return this;
    }
    @Override
    public KidsItem.Builder setHasSubtitles(boolean hasSubtitles) {
      this.hasSubtitles = hasSubtitles;
      return this;
    }
    @Override
    public KidsItem.Builder setChannelLogoDarkUrlHd(String channelLogoDarkUrlHd) {
      this.channelLogoDarkUrlHd = channelLogoDarkUrlHd;
      return this;
    }
    @Override
    public KidsItem.Builder setChannelLogoHeightPercentage(double channelLogoHeightPercentage) {
      // Autoboxes the double so that build() can see it was supplied, including a value of 0.0.
      this.channelLogoHeightPercentage = channelLogoHeightPercentage;
      return this;
    }
    @Override
    public KidsItem.Builder setChannelLogoPdpHeightPercentage(double channelLogoPdpHeightPercentage) {
      this.channelLogoPdpHeightPercentage = channelLogoPdpHeightPercentage;
      return this;
    }
    @Override
    public KidsItem.Builder setContentId(String contentId) {
      this.contentId = contentId;
      return this;
    }
    @Override
    public KidsItem.Builder setColorPalette(ColorPalette colorPalette) {
      if (colorPalette == null) {
        throw new NullPointerException("Null colorPalette");
      }
      this.colorPalette = colorPalette;
      return this;
    }
    @Override
    public KidsItem.Builder setCertification(String certification) {
      this.certification = certification;
      return this;
    }
    @Override
    public KidsItem.Builder setChannelName(String channelName) {
      if (channelName == null) {
        throw new NullPointerException("Null channelName");
      }
      this.channelName = channelName;
      return this;
    }
    @Override
    public KidsItem.Builder setDateTime(String dateTime) {
      this.dateTime = dateTime;
      return this;
    }
    @Override
    public KidsItem.Builder setStartOfCredits(double startOfCredits) {
      this.startOfCredits = startOfCredits;
      return this;
    }
    @Override
    public KidsItem.Builder setStartTimeSeconds(double startTimeSeconds) {
      this.startTimeSeconds = startTimeSeconds;
      return this;
    }
    @Override
    public KidsItem.Builder setClassification(String classification) {
      if (classification == null) {
        throw new NullPointerException("Null classification");
      }
      this.classification = classification;
      return this;
    }
    @Override
    public KidsItem.Builder setDurationSeconds(double durationSeconds) {
      this.durationSeconds = durationSeconds;
      return this;
    }
    @Override
    public KidsItem.Builder setEpisodeNumber(int episodeNumber) {
      this.episodeNumber = episodeNumber;
      return this;
    }
    @Override
    public KidsItem.Builder setSeasonNumber(int seasonNumber) {
      this.seasonNumber = seasonNumber;
      return this;
    }
    @Override
    public KidsItem.Builder setProgress(int progress) {
      this.progress = progress;
      return this;
    }
    /**
     * The setter name drops the "is" prefix, but it writes the isDownloadable field that build()
     * checks.
     */
    @Override
    public KidsItem.Builder setDownloadable(boolean isDownloadable) {
      this.isDownloadable = isDownloadable;
      return this;
    }
    @Override
    public KidsItem.Builder setProviderVariantId(String providerVariantId) {
      if (providerVariantId == null) {
        throw new NullPointerException("Null providerVariantId");
      }
      this.providerVariantId = providerVariantId;
      return this;
    }
    @Override
    public KidsItem.Builder setSectionNavigation(String sectionNavigation) {
      if (sectionNavigation == null) {
        throw new NullPointerException("Null sectionNavigation");
      }
      this.sectionNavigation = sectionNavigation;
      return this;
    }
    /**
     * Null is accepted and stays distinct from an empty list in the built item's equals.
     */
    @Override
    public KidsItem.Builder setPrivacyRestrictions(ArrayList<String> privacyRestrictions) {
      this.privacyRestrictions = privacyRestrictions;
      return this;
    }
    @Override
    public KidsItem.Builder setHdStreamFormatVod(HDStreamFormatVod hdStreamFormatVod) {
      this.hdStreamFormatVod = hdStreamFormatVod;
      return this;
    }
    @Override
    public KidsItem.Builder setHdStreamFormatLinear(HDStreamFormatLinear hdStreamFormatLinear) {
      this.hdStreamFormatLinear = hdStreamFormatLinear;
      return this;
    }
    @Override
    public KidsItem.Builder setProgrammeId(String programmeId) {
      this.programmeId = programmeId;
      return this;
    }
    @Override
    public KidsItem.Builder setSynopsis(String synopsis) {
      this.synopsis = synopsis;
      return this;
    }
    @Override
    public KidsItem.Builder setContentType(String contentType) {
      this.contentType = contentType;
      return this;
    }
    /**
     * Checks only mandatory properties: the six non-null references plus every primitive, because
     * the constructor's primitive parameters cannot take null. Optional properties left unset
     * reach the constructor as null. The names of all missing properties are appended, each with a
     * leading space. For example, a builder with everything set except progress and isDownloadable
     * throws "Missing required properties: progress isDownloadable".
     */
    @Override
    public KidsItem build() {
      String missing = "";
      if (this.title == null) {
        missing += " title";
      }
      if (this.hasSubtitles == null) {
        missing += " hasSubtitles";
      }
      if (this.channelLogoHeightPercentage == null) {
        missing += " channelLogoHeightPercentage";
      }
      if (this.channelLogoPdpHeightPercentage == null) {
        missing += " channelLogoPdpHeightPercentage";
      }
      if (this.colorPalette == null) {
        missing += " colorPalette";
      }
      if (this.channelName == null) {
        missing += " channelName";
      }
      if (this.startOfCredits == null) {
        missing += " startOfCredits";
      }
      if (this.startTimeSeconds == null) {
        missing += " startTimeSeconds";
      }
      if (this.classification == null) {
        missing += " classification";
      }
      if (this.durationSeconds == null) {
        missing += " durationSeconds";
      }
      if (this.episodeNumber == null) {
        missing += " episodeNumber";
      }
      if (this.seasonNumber == null) {
        missing += " seasonNumber";
      }
      if (this.progress == null) {
        missing += " progress";
      }
      if (this.isDownloadable == null) {
        missing += " isDownloadable";
      }
      if (this.providerVariantId == null) {
        missing += " providerVariantId";
      }
      if (this.sectionNavigation == null) {
        missing += " sectionNavigation";
      }
      // An empty missing string means every required check passed.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed fields are unboxed here, and the checks above ensure this cannot throw
      // NullPointerException.
      return new AutoValue_KidsItem(
          this.endpoint,
          this.title,
          this.playerTitleForEpisode,
          this.seriesName,
          this.imageUrl,
          this.channelLogoUrl,
          this.channelLogoLightUrlHd,
          this.hasSubtitles,
          this.channelLogoDarkUrlHd,
          this.channelLogoHeightPercentage,
          this.channelLogoPdpHeightPercentage,
          this.contentId,
          this.colorPalette,
          this.certification,
          this.channelName,
          this.dateTime,
          this.startOfCredits,
          this.startTimeSeconds,
          this.classification,
          this.durationSeconds,
          this.episodeNumber,
          this.seasonNumber,
          this.progress,
          this.isDownloadable,
          this.providerVariantId,
          this.sectionNavigation,
          this.privacyRestrictions,
          this.hdStreamFormatVod,
          this.hdStreamFormatLinear,
          this.programmeId,
          this.synopsis,
          this.contentType);
    }
  }

}
