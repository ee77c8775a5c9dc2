/*
 * Immutable ConvivaConfig value with five properties, all required. The constructor throws
 * NullPointerException for the first null one in parameter order. Because no property can be null
 * afterwards, equals and hashCode call each property's own methods directly, and equals accepts
 * any ConvivaConfig whose getters return equal values.
 */
package com.selnelix.player.model;

final class AutoValueConvivaConfig extends ConvivaConfig {

  private final String appVersionName;
  private final String playerName;
  private final String clientKey;
  private final String gatewayUrl;
  /**
   * Boxed, but the check in the constructor keeps it non-null, so enableAdInsights.equals and
   * hashCode are always safe to call.
   */
  private final Boolean enableAdInsights;

  AutoValueConvivaConfig(
      String appVersionName,
      String playerName,
      String clientKey,
      String gatewayUrl,
      Boolean enableAdInsights) {
    if (appVersionName == null) {
      throw new NullPointerException("Null appVersionName");
    }
    this.appVersionName = appVersionName;
    if (playerName == null) {
      throw new NullPointerException("Null playerName");
    }
    this.playerName = playerName;
    if (clientKey == null) {
      throw new NullPointerException("Null clientKey");
    }
    this.clientKey = clientKey;
    if (gatewayUrl == null) {
      throw new NullPointerException("Null gatewayUrl");
    }
    this.gatewayUrl = gatewayUrl;
    if (enableAdInsights == null) {
      throw new NullPointerException("Null enableAdInsights");
    }
    this.enableAdInsights = enableAdInsights;
  }

  @Override
  public String getAppVersionName() {
    return appVersionName;
  }

  @Override
  public String getPlayerName() {
    return playerName;
  }

  @Override
  public String getClientKey() {
    return clientKey;
  }

  @Override
  public String getGatewayUrl() {
    return gatewayUrl;
  }

  @Override
  public Boolean getEnableAdInsights() {
    return enableAdInsights;
  }

  @Override
  public String toString() {
    return "ConvivaConfig{"
        + "appVersionName=" + appVersionName + ", "
        + "playerName=" + playerName + ", "
        + "clientKey=" + clientKey + ", "
        + "gatewayUrl=" + gatewayUrl + ", "
        + "enableAdInsights=" + enableAdInsights
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ConvivaConfig) {
      ConvivaConfig that = (ConvivaConfig) o;
      // The comparison short-circuits at the first property that differs. It uses the other side's
      // getters, so a null returned there simply compares as unequal.
      return (this.appVersionName.equals(that.getAppVersionName()))
           && (this.playerName.equals(that.getPlayerName()))
           && (this.clientKey.equals(that.getClientKey()))
           && (this.gatewayUrl.equals(that.getGatewayUrl()))
           && (this.enableAdInsights.equals(that.getEnableAdInsights()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the five property hashes in declaration order by multiplying by 1000003 and XORing.
    // Reordering the properties changes the hash value but not which instances are equal.
    int h = 1;
    h *= 1000003;
    h ^= this.appVersionName.hashCode();
    h *= 1000003;
    h ^= this.playerName.hashCode();
    h *= 1000003;
    h ^= this.clientKey.hashCode();
    h *= 1000003;
    h ^= this.gatewayUrl.hashCode();
    h *= 1000003;
    h ^= this.enableAdInsights.hashCode();
    return h;
  }

}
