/*
 * Immutable holder for the parameters of one playback request, with a nested mutable builder that
 * produces it. The constructor stores thirteen properties and rejects null for the four
 * reference-typed required ones (videoType, playPosition, resumeStrategy,
 * analyticsTrackRestartPlayback); the others may be null. equals and hashCode cover every
 * property, with null-tolerant checks for the optional ones, so two instances made from the same
 * values behave as the same map key. toBuilder copies an instance into a builder, the caller
 * changes some properties, and build checks the required ones again before constructing
 * AutoValue_PlayerParams.
 */
package com.selnelix.player.model;

import com.selnelix.domain.player.entity.PlayerContentType;

/**
 * The class stays abstract because PlayerParams implements Parcelable and this class does not
 * supply the Parcelable methods, so the concrete AutoValue_PlayerParams that build creates has to
 * supply them.
 */
@SuppressWarnings("all")
abstract class $AutoValue_PlayerParams extends PlayerParams {

  private final String contentId;

  private final String serviceKey;

  private final Long recordId;

  private final String url;

  private final PlayerContentType videoType;

  private final String analyticsId;

  /**
   * Boxed, but the constructor never lets it be null, which is why equals and hashCode call its
   * methods without a null check.
   */
  private final Long playPosition;

  /**
   * Primitive here, while the builder keeps it as a Boolean so that build can tell "never set"
   * apart from false.
   */
  private final boolean isBuffering;

  private final ContentIdType ovpType;

  private final ResumePolicy resumeStrategy;

  private final boolean isLinearPinEnabled;

  /**
   * Boxed Boolean that is still required, so it can be compared with equals directly instead of
   * through a null-tolerant check.
   */
  private final Boolean analyticsTrackRestartPlayback;

  private final PlayerSessionMetadata playerSessionMetadata;

  $AutoValue_PlayerParams(
      String contentId,
      String serviceKey,
      Long recordId,
      String url,
      PlayerContentType videoType,
      String analyticsId,
      Long playPosition,
      boolean isBuffering,
      ContentIdType ovpType,
      ResumePolicy resumeStrategy,
      boolean isLinearPinEnabled,
      Boolean analyticsTrackRestartPlayback,
      PlayerSessionMetadata playerSessionMetadata) {
    this.contentId = contentId;
    this.serviceKey = serviceKey;
    this.recordId = recordId;
    this.url = url;
    // Required properties are checked in declaration order, so if several are null the exception
    // names the first one, for example videoType before playPosition.
    if (videoType == null) {
      throw new NullPointerException("Null videoType");
    }
    this.videoType = videoType;
    this.analyticsId = analyticsId;
    if (playPosition == null) {
      throw new NullPointerException("Null playPosition");
    }
    this.playPosition = playPosition;
    this.isBuffering = isBuffering;
    this.ovpType = ovpType;
    if (resumeStrategy == null) {
      throw new NullPointerException("Null resumeStrategy");
    }
    this.resumeStrategy = resumeStrategy;
    this.isLinearPinEnabled = isLinearPinEnabled;
    if (analyticsTrackRestartPlayback == null) {
      throw new NullPointerException("Null analyticsTrackRestartPlayback");
    }
    this.analyticsTrackRestartPlayback = analyticsTrackRestartPlayback;
    this.playerSessionMetadata = playerSessionMetadata;
  }

  @Override
  public String getContentId() {
    return contentId;
  }

  @Override
  public String getServiceKey() {
    return serviceKey;
  }

  @Override
  public Long getRecordId() {
    return recordId;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public PlayerContentType getVideoType() {
    return videoType;
  }

  @Override
  public String getAnalyticsId() {
    return analyticsId;
  }

  @Override
  public Long getPlayPosition() {
    return playPosition;
  }

  @Override
  public boolean isBuffering() {
    return isBuffering;
  }

  @Override
  public ContentIdType getOvpType() {
    return ovpType;
  }

  @Override
  public ResumePolicy getResumeStrategy() {
    return resumeStrategy;
  }

  @Override
  public boolean isLinearPinEnabled() {
    return isLinearPinEnabled;
  }

  @Override
  public Boolean getAnalyticsTrackRestartPlayback() {
    return analyticsTrackRestartPlayback;
  }

  @Override
  public PlayerSessionMetadata getPlayerSessionMetadata() {
    return playerSessionMetadata;
  }

  @Override
  public String toString() {
    return "PlayerParams{"
         + "contentId=" + contentId + ", "
         + "serviceKey=" + serviceKey + ", "
         + "recordId=" + recordId + ", "
         + "url=" + url + ", "
         + "videoType=" + videoType + ", "
         + "analyticsId=" + analyticsId + ", "
         + "playPosition=" + playPosition + ", "
         + "isBuffering=" + isBuffering + ", "
         + "ovpType=" + ovpType + ", "
         + "resumeStrategy=" + resumeStrategy + ", "
         + "isLinearPinEnabled=" + isLinearPinEnabled + ", "
         + "analyticsTrackRestartPlayback=" + analyticsTrackRestartPlayback + ", "
         + "playerSessionMetadata=" + playerSessionMetadata
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PlayerParams) {
      PlayerParams that = (PlayerParams) o;
      // Reads the other side through its getters, so any PlayerParams subclass with equal values
      // matches, not only this class. The four required fields skip the null check because the
      // constructor guarantees them, and the primitives use ==.
      return (this.contentId == null ? that.getContentId() == null : this.contentId.equals(that.getContentId()))
           && (this.serviceKey == null ? that.getServiceKey() == null : this.serviceKey.equals(that.getServiceKey()))
           && (this.recordId == null ? that.getRecordId() == null : this.recordId.equals(that.getRecordId()))
           && (this.url == null ? that.getUrl() == null : this.url.equals(that.getUrl()))
           && (this.videoType.equals(that.getVideoType()))
           && (this.analyticsId == null ? that.getAnalyticsId() == null : this.analyticsId.equals(that.getAnalyticsId()))
           && (this.playPosition.equals(that.getPlayPosition()))
           && (this.isBuffering == that.isBuffering())
           && (this.ovpType == null ? that.getOvpType() == null : this.ovpType.equals(that.getOvpType()))
           && (this.resumeStrategy.equals(that.getResumeStrategy()))
           && (this.isLinearPinEnabled == that.isLinearPinEnabled())
           && (this.analyticsTrackRestartPlayback.equals(that.getAnalyticsTrackRestartPlayback()))
           && (this.playerSessionMetadata == null ? that.getPlayerSessionMetadata() == null : this.playerSessionMetadata.equals(that.getPlayerSessionMetadata()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each property in declaration order, h is multiplied by 1000003 and the property's hash
    // is XORed in, so the order of properties affects the result. A null adds 0, and int overflow
    // simply wraps. For example, with a null contentId, h is 1000003 after the first two steps.
    int h = 1;
    h *= 1000003;
    h ^= (contentId == null) ? 0 : this.contentId.hashCode();
    h *= 1000003;
    h ^= (serviceKey == null) ? 0 : this.serviceKey.hashCode();
    h *= 1000003;
    h ^= (recordId == null) ? 0 : this.recordId.hashCode();
    h *= 1000003;
    h ^= (url == null) ? 0 : this.url.hashCode();
    h *= 1000003;
    h ^= this.videoType.hashCode();
    h *= 1000003;
    h ^= (analyticsId == null) ? 0 : this.analyticsId.hashCode();
    h *= 1000003;
    h ^= this.playPosition.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so a boolean
    // property hashes the same way its boxed form would.
    h ^= isBuffering ? 1231 : 1237;
    h *= 1000003;
    h ^= (ovpType == null) ? 0 : this.ovpType.hashCode();
    h *= 1000003;
    h ^= this.resumeStrategy.hashCode();
    h *= 1000003;
    h ^= isLinearPinEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= this.analyticsTrackRestartPlayback.hashCode();
    h *= 1000003;
    h ^= (playerSessionMetadata == null) ? 0 : this.playerSessionMetadata.hashCode();
    return h;
  }

  @Override
  public PlayerParamsBuilder toBuilder() {
    // Passes this to the private copy constructor. The fields here are final, so changes made on
    // the returned builder never reach this instance.
    return new $AutoValue_PlayerParams.AutoValuePlayerParamsBuilder(this);
  }

  /**
   * Every property is held as a nullable reference, including the two flags. Required setters
   * reject null as soon as they are called, optional ones accept it, and build can be called more
   * than once to get equal instances.
   */
  static final class AutoValuePlayerParamsBuilder extends PlayerParamsBuilder {
    private String contentId;
    /**
     * No setter writes serviceKey or analyticsId. They are filled only by the copy constructor, so
     * a builder from PlayerParams.builder() produces null for both.
     */
    private String serviceKey;
    private Long recordId;
    private String url;
    private PlayerContentType videoType;
    private String analyticsId;
    private Long playPosition;
    private Boolean isBuffering;
    private ContentIdType ovpType;
    private ResumePolicy resumeStrategy;
    private Boolean isLinearPinEnabled;
    private Boolean analyticsTrackRestartPlayback;
    private PlayerSessionMetadata playerSessionMetadata;
    /**
     * Sets no defaults itself. PlayerParams.builder() seeds buffering, position, the PIN flag, the
     * resume strategy and restart tracking, so a caller of that method must still set videoType.
     */
    AutoValuePlayerParamsBuilder() {
    }
    /**
     * Reads a source that was already built, so all required properties arrive non-null. The two
     * primitive flags are autoboxed into the Boolean fields.
     */
    private AutoValuePlayerParamsBuilder(PlayerParams source) {
      this.contentId = source.getContentId();
      this.serviceKey = source.getServiceKey();
      this.recordId = source.getRecordId();
      this.url = source.getUrl();
      this.videoType = source.getVideoType();
      this.analyticsId = source.getAnalyticsId();
      this.playPosition = source.getPlayPosition();
      this.isBuffering = source.isBuffering();
      this.ovpType = source.getOvpType();
      this.resumeStrategy = source.getResumeStrategy();
      this.isLinearPinEnabled = source.isLinearPinEnabled();
      this.analyticsTrackRestartPlayback = source.getAnalyticsTrackRestartPlayback();
      this.playerSessionMetadata = source.getPlayerSessionMetadata();
    }
    @Override
    public PlayerParamsBuilder setContentId(String contentId) {
      this.contentId = contentId;
      return this;
    }
    @Override
    public PlayerParamsBuilder setRecordId(Long recordId) {
      this.recordId = recordId;
      return this;
    }
    @Override
    public PlayerParamsBuilder setUrl(String url) {
      this.url = url;
      return this;
    }
    @Override
    public PlayerParamsBuilder setVideoType(PlayerContentType videoType) {
      // Fails when the setter is called rather than later in build, so the stack trace points at
      // the caller that passed null.
      if (videoType == null) {
        throw new NullPointerException("Null videoType");
      }
      this.videoType = videoType;
      return this;
    }
    @Override
    public PlayerParamsBuilder setPlayPosition(Long playPosition) {
      if (playPosition == null) {
        throw new NullPointerException("Null playPosition");
      }
      this.playPosition = playPosition;
      return this;
    }
    @Override
    public PlayerParamsBuilder setBuffering(boolean isBuffering) {
      this.isBuffering = isBuffering;
      return this;
    }
    @Override
    public PlayerParamsBuilder setOvpType(ContentIdType ovpType) {
      this.ovpType = ovpType;
      return this;
    }
    @Override
    public PlayerParamsBuilder setResumeStrategy(ResumePolicy resumeStrategy) {
      if (resumeStrategy == null) {
        throw new NullPointerException("Null resumeStrategy");
      }
      this.resumeStrategy = resumeStrategy;
      return this;
    }
    @Override
    public PlayerParamsBuilder setLinearPinEnabled(boolean isLinearPinEnabled) {
      this.isLinearPinEnabled = isLinearPinEnabled;
      return this;
    }
    @Override
    public PlayerParamsBuilder setAnalyticsTrackRestartPlayback(Boolean analyticsTrackRestartPlayback) {
      if (analyticsTrackRestartPlayback == null) {
        throw new NullPointerException("Null analyticsTrackRestartPlayback");
      }
      this.analyticsTrackRestartPlayback = analyticsTrackRestartPlayback;
      return this;
    }
    @Override
    public PlayerParamsBuilder setPlayerSessionMetadata(PlayerSessionMetadata playerSessionMetadata) {
      this.playerSessionMetadata = playerSessionMetadata;
      return this;
    }
    @Override
    public PlayerParams build() {
      // Gathers the names of all unset required properties before throwing, each name with a
      // leading space. A bare new AutoValuePlayerParamsBuilder() with only contentId set fails
      // with "Missing required properties: videoType playPosition isBuffering resumeStrategy
      // isLinearPinEnabled analyticsTrackRestartPlayback", and one from PlayerParams.builder()
      // without videoType fails with just " videoType".
      String missing = "";
      if (this.videoType == null) {
        missing += " videoType";
      }
      if (this.playPosition == null) {
        missing += " playPosition";
      }
      if (this.isBuffering == null) {
        missing += " isBuffering";
      }
      if (this.resumeStrategy == null) {
        missing += " resumeStrategy";
      }
      if (this.isLinearPinEnabled == null) {
        missing += " isLinearPinEnabled";
      }
      if (this.analyticsTrackRestartPlayback == null) {
        missing += " analyticsTrackRestartPlayback";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // isBuffering and isLinearPinEnabled are unboxed here, and the null checks above keep that
      // from throwing.
      return new AutoValue_PlayerParams(
          this.contentId,
          this.serviceKey,
          this.recordId,
          this.url,
          this.videoType,
          this.analyticsId,
          this.playPosition,
          this.isBuffering,
          this.ovpType,
          this.resumeStrategy,
          this.isLinearPinEnabled,
          this.analyticsTrackRestartPlayback,
          this.playerSessionMetadata);
    }
  }

}
