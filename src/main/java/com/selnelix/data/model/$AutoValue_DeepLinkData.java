/*
 * Holds one immutable deep-link record. Values arrive either through the package-private
 * constructor or through the nested Builder. The Builder's setters collect values one at a time,
 * and build() checks that every property has been set before passing them, in declaration order,
 * to AutoValue_DeepLinkData. Every reference property is rejected when null, so equals, hashCode
 * and toString read the fields without null checks. Equality and hashing cover every property in
 * the same order, so two records with the same values behave as the same map key.
 */
package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;

/**
 * The AutoValue base class for {@link DeepLinkData}, do not try to refer to it directly.
 */
abstract class $AutoValue_DeepLinkData extends DeepLinkData {

  /**
   * Each reference field below is non-null once the constructor returns. The int and boolean
   * fields accept any value, including 0 and false.
   */
  private final String title;

  private final String endpoint;

  private final String type;

  private final String deeplink;

  private final String sectionNavigation;

  private final ColorPalette colorPalette;

  private final boolean addToWatchlist;

  private final String omniture;

  private final String action;

  private final int seasonNumber;

  private final int episodeNumber;

  private final String selectedCategoryTitle;

  /**
   * Checks the reference arguments in parameter order and throws NullPointerException naming the
   * first null one. For example, a valid title with a null endpoint fails with "Null endpoint".
   * The throw aborts construction, so no partly built instance is returned.
   */
  $AutoValue_DeepLinkData(
      String title,
      String endpoint,
      String type,
      String deeplink,
      String sectionNavigation,
      ColorPalette colorPalette,
      boolean addToWatchlist,
      String omniture,
      String action,
      int seasonNumber,
      int episodeNumber,
      String selectedCategoryTitle) {
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (endpoint == null) {
      throw new NullPointerException("Null endpoint");
    }
    this.endpoint = endpoint;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (deeplink == null) {
      throw new NullPointerException("Null deeplink");
    }
    this.deeplink = deeplink;
    if (sectionNavigation == null) {
      throw new NullPointerException("Null sectionNavigation");
    }
    this.sectionNavigation = sectionNavigation;
    if (colorPalette == null) {
      throw new NullPointerException("Null colorPalette");
    }
    this.colorPalette = colorPalette;
    // Primitives need no null check. Here false is an ordinary value; the Builder tracks "not set"
    // separately with a boxed field.
    this.addToWatchlist = addToWatchlist;
    if (omniture == null) {
      throw new NullPointerException("Null omniture");
    }
    this.omniture = omniture;
    if (action == null) {
      throw new NullPointerException("Null action");
    }
    this.action = action;
    // Season and episode numbers are stored as given, so 0 or negative numbers are accepted
    // without any range check.
    this.seasonNumber = seasonNumber;
    this.episodeNumber = episodeNumber;
    if (selectedCategoryTitle == null) {
      throw new NullPointerException("Null selectedCategoryTitle");
    }
    this.selectedCategoryTitle = selectedCategoryTitle;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getEndpoint() {
    return endpoint;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public String getDeeplink() {
    return deeplink;
  }

  @Override
  public String getSectionNavigation() {
    return sectionNavigation;
  }

  @Override
  public ColorPalette getColorPalette() {
    return colorPalette;
  }

  @Override
  public boolean getAddToWatchlist() {
    return addToWatchlist;
  }

  @Override
  public String getOmniture() {
    return omniture;
  }

  @Override
  public String getAction() {
    return action;
  }

  @Override
  public int getSeasonNumber() {
    return seasonNumber;
  }

  @Override
  public int getEpisodeNumber() {
    return episodeNumber;
  }

  @Override
  public String getSelectedCategoryTitle() {
    return selectedCategoryTitle;
  }

  /**
   * Prints every property in declaration order, with the palette shown through its own toString.
   */
  @Override
  public String toString() {
    return "DeepLinkData{"
        + "title=" + title + ", "
        + "endpoint=" + endpoint + ", "
        + "type=" + type + ", "
        + "deeplink=" + deeplink + ", "
        + "sectionNavigation=" + sectionNavigation + ", "
        + "colorPalette=" + colorPalette + ", "
        + "addToWatchlist=" + addToWatchlist + ", "
        + "omniture=" + omniture + ", "
        + "action=" + action + ", "
        + "seasonNumber=" + seasonNumber + ", "
        + "episodeNumber=" + episodeNumber + ", "
        + "selectedCategoryTitle=" + selectedCategoryTitle
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any DeepLinkData, not only this class, and reads the other side through its getters.
    // The fields of this object are dereferenced directly because the constructor forbids nulls.
    if (o instanceof DeepLinkData) {
      DeepLinkData that = (DeepLinkData) o;
      // The && chain stops at the first differing property, so later comparisons such as the
      // palette's equals only run when every earlier property matched.
      return (this.title.equals(that.getTitle()))
           && (this.endpoint.equals(that.getEndpoint()))
           && (this.type.equals(that.getType()))
           && (this.deeplink.equals(that.getDeeplink()))
           && (this.sectionNavigation.equals(that.getSectionNavigation()))
           && (this.colorPalette.equals(that.getColorPalette()))
           && (this.addToWatchlist == that.getAddToWatchlist())
           && (this.omniture.equals(that.getOmniture()))
           && (this.action.equals(that.getAction()))
           && (this.seasonNumber == that.getSeasonNumber())
           && (this.episodeNumber == that.getEpisodeNumber())
           && (this.selectedCategoryTitle.equals(that.getSelectedCategoryTitle()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each property into h by multiplying by 1000003 and XOR-ing in that property's hash, in
    // the same order as equals, so equal records always get equal hashes. Overflow in the multiply
    // just wraps around as part of the mixing. Trace: h starts at 1, becomes 1000003 after the
    // first multiply, and then the title hash is XOR-ed in.
    int h = 1;
    h *= 1000003;
    h ^= title.hashCode();
    h *= 1000003;
    h ^= endpoint.hashCode();
    h *= 1000003;
    h ^= type.hashCode();
    h *= 1000003;
    h ^= deeplink.hashCode();
    h *= 1000003;
    h ^= sectionNavigation.hashCode();
    h *= 1000003;
    h ^= colorPalette.hashCode();
    h *= 1000003;
    // The boolean contributes 1231 for true and 1237 for false, the same values Boolean.hashCode
    // returns.
    h ^= addToWatchlist ? 1231 : 1237;
    h *= 1000003;
    h ^= omniture.hashCode();
    h *= 1000003;
    h ^= action.hashCode();
    h *= 1000003;
    // Ints are XOR-ed in directly, so a seasonNumber of 0 leaves h unchanged at this step; the
    // next multiply still spreads the earlier bits.
    h ^= seasonNumber;
    h *= 1000003;
    h ^= episodeNumber;
    h *= 1000003;
    h ^= selectedCategoryTitle.hashCode();
    return h;
  }

  /**
   * Keeps properties in mutable fields where null means "never set". That is why addToWatchlist,
   * seasonNumber and episodeNumber are Boolean and Integer rather than primitives. A builder can
   * be reused, since each build() reads whatever values are current at that moment.
   */
  static final class Builder extends DeepLinkData.Builder {
    private String title;
    private String endpoint;
    private String type;
    private String deeplink;
    private String sectionNavigation;
    private ColorPalette colorPalette;
    private Boolean addToWatchlist;
    private String omniture;
    private String action;
    private Integer seasonNumber;
    private Integer episodeNumber;
    private String selectedCategoryTitle;
    Builder() {
    }
    @Override
    public DeepLinkData.Builder setTitle(String title) {
      // Setters reject null at once, so the failure is reported at the caller's setter call rather
      // than later in build().
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public DeepLinkData.Builder setEndpoint(String endpoint) {
      if (endpoint == null) {
        throw new NullPointerException("Null endpoint");
      }
      this.endpoint = endpoint;
      return this;
    }
    @Override
    public DeepLinkData.Builder setType(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public DeepLinkData.Builder setDeeplink(String deeplink) {
      if (deeplink == null) {
        throw new NullPointerException("Null deeplink");
      }
      this.deeplink = deeplink;
      return this;
    }
    @Override
    public DeepLinkData.Builder setSectionNavigation(String sectionNavigation) {
      if (sectionNavigation == null) {
        throw new NullPointerException("Null sectionNavigation");
      }
      this.sectionNavigation = sectionNavigation;
      return this;
    }
    @Override
    public DeepLinkData.Builder setColorPalette(ColorPalette colorPalette) {
      if (colorPalette == null) {
        throw new NullPointerException("Null colorPalette");
      }
      this.colorPalette = colorPalette;
      return this;
    }
    @Override
    public DeepLinkData.Builder setAddToWatchlist(boolean addToWatchlist) {
      // Autoboxing stores the flag, so false counts as set; only a field that was never touched
      // stays null.
      this.addToWatchlist = addToWatchlist;
      return this;
    }
    @Override
    public DeepLinkData.Builder setOmniture(String omniture) {
      if (omniture == null) {
        throw new NullPointerException("Null omniture");
      }
      this.omniture = omniture;
      return this;
    }
    @Override
    public DeepLinkData.Builder setAction(String action) {
      if (action == null) {
        throw new NullPointerException("Null action");
      }
      this.action = action;
      return this;
    }
    @Override
    public DeepLinkData.Builder setSeasonNumber(int seasonNumber) {
      this.seasonNumber = seasonNumber;
      return this;
    }
    @Override
    public DeepLinkData.Builder setEpisodeNumber(int episodeNumber) {
      this.episodeNumber = episodeNumber;
      return this;
    }
    @Override
    public DeepLinkData.Builder setSelectedCategoryTitle(String selectedCategoryTitle) {
      if (selectedCategoryTitle == null) {
        throw new NullPointerException("Null selectedCategoryTitle");
      }
      this.selectedCategoryTitle = selectedCategoryTitle;
      return this;
    }
    /**
     * Collects the names of all unset properties before failing, so one exception lists every
     * omission. For example, a builder given only title and type throws "Missing required
     * properties: endpoint deeplink sectionNavigation colorPalette addToWatchlist omniture action
     * seasonNumber episodeNumber selectedCategoryTitle".
     */
    @Override
    public DeepLinkData build() {
      String missing = "";
      if (this.title == null) {
        missing += " title";
      }
      if (this.endpoint == null) {
        missing += " endpoint";
      }
      if (this.type == null) {
        missing += " type";
      }
      if (this.deeplink == null) {
        missing += " deeplink";
      }
      if (this.sectionNavigation == null) {
        missing += " sectionNavigation";
      }
      if (this.colorPalette == null) {
        missing += " colorPalette";
      }
      if (this.addToWatchlist == null) {
        missing += " addToWatchlist";
      }
      if (this.omniture == null) {
        missing += " omniture";
      }
      if (this.action == null) {
        missing += " action";
      }
      if (this.seasonNumber == null) {
        missing += " seasonNumber";
      }
      if (this.episodeNumber == null) {
        missing += " episodeNumber";
      }
      if (this.selectedCategoryTitle == null) {
        missing += " selectedCategoryTitle";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Boolean and Integer fields are unboxed here, and the checks above guarantee none of
      // them is null.
      return new AutoValue_DeepLinkData(
          this.title,
          this.endpoint,
          this.type,
          this.deeplink,
          this.sectionNavigation,
          this.colorPalette,
          this.addToWatchlist,
          this.omniture,
          this.action,
          this.seasonNumber,
          this.episodeNumber,
          this.selectedCategoryTitle);
    }
  }

}
