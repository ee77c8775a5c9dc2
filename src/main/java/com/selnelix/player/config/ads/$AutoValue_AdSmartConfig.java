/*
 * Holds the nine ad configuration properties as immutable fields, with the seven strings required
 * to be non-null. The constructor and the builder setters both reject null strings, equals and
 * hashCode cover every property, and AutoValueBuilder collects values in nullable fields and
 * checks on build that all nine were set before creating the parcelable AutoValue_AdSmartConfig.
 */
package com.selnelix.player.config.ads;

/**
 * Left abstract because writeToParcel and describeContents come from the subclass
 * AutoValue_AdSmartConfig.
 */
abstract class $AutoValue_AdSmartConfig extends AdSmartConfig {

  private final String csidLinear;
  private final String csidVod;
  private final String linearNetworkId;
  private final String vodNetworkId;
  private final String velnoDexHost;
  private final String velnoDexAccountId;
  private final String velnoDexFeatures;
  private final boolean linearAdsEnabled;
  private final boolean vodAdsEnabled;

  $AutoValue_AdSmartConfig(
      String csidLinear,
      String csidVod,
      String linearNetworkId,
      String vodNetworkId,
      String velnoDexHost,
      String velnoDexAccountId,
      String velnoDexFeatures,
      boolean linearAdsEnabled,
      boolean vodAdsEnabled) {
    // Checks run in parameter order and stop at the first null, so with csidVod and velnoDexHost
    // both null the exception reads "Null csidVod".
    if (csidLinear == null) {
      throw new NullPointerException("Null csidLinear");
    }
    this.csidLinear = csidLinear;
    if (csidVod == null) {
      throw new NullPointerException("Null csidVod");
    }
    this.csidVod = csidVod;
    if (linearNetworkId == null) {
      throw new NullPointerException("Null linearNetworkId");
    }
    this.linearNetworkId = linearNetworkId;
    if (vodNetworkId == null) {
      throw new NullPointerException("Null vodNetworkId");
    }
    this.vodNetworkId = vodNetworkId;
    if (velnoDexHost == null) {
      throw new NullPointerException("Null velnoDexHost");
    }
    this.velnoDexHost = velnoDexHost;
    if (velnoDexAccountId == null) {
      throw new NullPointerException("Null velnoDexAccountId");
    }
    this.velnoDexAccountId = velnoDexAccountId;
    if (velnoDexFeatures == null) {
      throw new NullPointerException("Null velnoDexFeatures");
    }
    this.velnoDexFeatures = velnoDexFeatures;
    // The primitive flags can't be null and need no check.
    this.linearAdsEnabled = linearAdsEnabled;
    this.vodAdsEnabled = vodAdsEnabled;
  }

  @Override
  public String getCsidLinear() {
    return csidLinear;
  }

  @Override
  public String getCsidVod() {
    return csidVod;
  }

  @Override
  public String getLinearNetworkId() {
    return linearNetworkId;
  }

  @Override
  public String getVodNetworkId() {
    return vodNetworkId;
  }

  @Override
  public String getVelnoDexHost() {
    return velnoDexHost;
  }

  @Override
  public String getVelnoDexAccountId() {
    return velnoDexAccountId;
  }

  @Override
  public String getVelnoDexFeatures() {
    return velnoDexFeatures;
  }

  @Override
  public boolean isLinearAdsEnabled() {
    return linearAdsEnabled;
  }

  @Override
  public boolean isVodAdsEnabled() {
    return vodAdsEnabled;
  }

  @Override
  public String toString() {
    // Every property is printed as is, the two flags as true or false.
    return "AdSmartConfig{"
        + "csidLinear=" + csidLinear + ", "
        + "csidVod=" + csidVod + ", "
        + "linearNetworkId=" + linearNetworkId + ", "
        + "vodNetworkId=" + vodNetworkId + ", "
        + "velnoDexHost=" + velnoDexHost + ", "
        + "velnoDexAccountId=" + velnoDexAccountId + ", "
        + "velnoDexFeatures=" + velnoDexFeatures + ", "
        + "linearAdsEnabled=" + linearAdsEnabled + ", "
        + "vodAdsEnabled=" + vodAdsEnabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AdSmartConfig, not only this class, and compares through its getters, so another
    // implementation with the same values counts as equal.
    if (o instanceof AdSmartConfig) {
      AdSmartConfig that = (AdSmartConfig) o;
      // This side's strings are never null, so these equals calls can't throw; a null getter on
      // the other side just gives false.
      return (this.csidLinear.equals(that.getCsidLinear()))
           && (this.csidVod.equals(that.getCsidVod()))
           && (this.linearNetworkId.equals(that.getLinearNetworkId()))
           && (this.vodNetworkId.equals(that.getVodNetworkId()))
           && (this.velnoDexHost.equals(that.getVelnoDexHost()))
           && (this.velnoDexAccountId.equals(that.getVelnoDexAccountId()))
           && (this.velnoDexFeatures.equals(that.getVelnoDexFeatures()))
           && (this.linearAdsEnabled == that.isLinearAdsEnabled())
           && (this.vodAdsEnabled == that.isVodAdsEnabled());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each property in declaration order, multiplies by 1000003 and then XORs
    // in the property's hash, with int overflow wrapping. After the first step h is 1000003 XOR
    // csidLinear's hash. Equal property values give equal results, which matches equals for two
    // instances of this class.
    int h = 1;
    h *= 1000003;
    h ^= csidLinear.hashCode();
    h *= 1000003;
    h ^= csidVod.hashCode();
    h *= 1000003;
    h ^= linearNetworkId.hashCode();
    h *= 1000003;
    h ^= vodNetworkId.hashCode();
    h *= 1000003;
    h ^= velnoDexHost.hashCode();
    h *= 1000003;
    h ^= velnoDexAccountId.hashCode();
    h *= 1000003;
    h ^= velnoDexFeatures.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h ^= linearAdsEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= vodAdsEnabled ? 1231 : 1237;
    return h;
  }

  /**
   * Fields stay null until set, and build treats null as missing.
   */
  static final class AutoValueBuilder extends Builder {
    private String csidLinear;
    private String csidVod;
    private String linearNetworkId;
    private String vodNetworkId;
    private String velnoDexHost;
    private String velnoDexAccountId;
    private String velnoDexFeatures;
    /**
     * Boxed so an unset flag is null and can be told apart from false.
     */
    private Boolean linearAdsEnabled;
    private Boolean vodAdsEnabled;
    @Override
    public Builder setCsidLinear(String csidLinear) {
      // Rejecting null here means a null field in the builder can only mean this setter was never
      // called.
      if (csidLinear == null) {
        throw new NullPointerException("Null csidLinear");
      }
      this.csidLinear = csidLinear;
      // Returns this so calls can be chained, as defaultBuilder does.
      return this;
    }
    @Override
    public Builder setCsidVod(String csidVod) {
      if (csidVod == null) {
        throw new NullPointerException("Null csidVod");
      }
      this.csidVod = csidVod;
      return this;
    }
    @Override
    public Builder setLinearNetworkId(String linearNetworkId) {
      if (linearNetworkId == null) {
        throw new NullPointerException("Null linearNetworkId");
      }
      this.linearNetworkId = linearNetworkId;
      return this;
    }
    @Override
    public Builder setVodNetworkId(String vodNetworkId) {
      if (vodNetworkId == null) {
        throw new NullPointerException("Null vodNetworkId");
      }
      this.vodNetworkId = vodNetworkId;
      return this;
    }
    @Override
    public Builder setVelnoDexHost(String velnoDexHost) {
      if (velnoDexHost == null) {
        throw new NullPointerException("Null velnoDexHost");
      }
      this.velnoDexHost = velnoDexHost;
      return this;
    }
    @Override
    public Builder setVelnoDexAccountId(String velnoDexAccountId) {
      if (velnoDexAccountId == null) {
        throw new NullPointerException("Null velnoDexAccountId");
      }
      this.velnoDexAccountId = velnoDexAccountId;
      return this;
    }
    @Override
    public Builder setVelnoDexFeatures(String velnoDexFeatures) {
      if (velnoDexFeatures == null) {
        throw new NullPointerException("Null velnoDexFeatures");
      }
      this.velnoDexFeatures = velnoDexFeatures;
      return this;
    }
    @Override
    public Builder setLinearAdsEnabled(boolean linearAdsEnabled) {
      // The argument is boxed; once set, the flag counts as present for build.
      this.linearAdsEnabled = linearAdsEnabled;
      return this;
    }
    @Override
    public Builder setVodAdsEnabled(boolean vodAdsEnabled) {
      this.vodAdsEnabled = vodAdsEnabled;
      return this;
    }
    @Override
    public AdSmartConfig build() {
      // Collects every unset property before failing. If only host and features are unset, the
      // message is "Missing required properties: velnoDexHost velnoDexFeatures".
      String missing = "";
      if (csidLinear == null) {
        missing += " csidLinear";
      }
      if (csidVod == null) {
        missing += " csidVod";
      }
      if (linearNetworkId == null) {
        missing += " linearNetworkId";
      }
      if (vodNetworkId == null) {
        missing += " vodNetworkId";
      }
      if (velnoDexHost == null) {
        missing += " velnoDexHost";
      }
      if (velnoDexAccountId == null) {
        missing += " velnoDexAccountId";
      }
      if (velnoDexFeatures == null) {
        missing += " velnoDexFeatures";
      }
      if (linearAdsEnabled == null) {
        missing += " linearAdsEnabled";
      }
      if (vodAdsEnabled == null) {
        missing += " vodAdsEnabled";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Reached only with all nine set, so unboxing the flags can't throw.
      return new AutoValue_AdSmartConfig(
          csidLinear,
          csidVod,
          linearNetworkId,
          vodNetworkId,
          velnoDexHost,
          velnoDexAccountId,
          velnoDexFeatures,
          linearAdsEnabled,
          vodAdsEnabled);
    }
  }

}
