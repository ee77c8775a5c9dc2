/*
 * Immutable FacadeConfig value that FacadeConfig.create builds. The three reference properties are
 * required and checked for null in parameter order; screenRecordCheck is a primitive with no
 * check. equals and hashCode cover all four properties. convivaConfig compares by value through
 * ConvivaConfig equality, while adSmartConfigProvider compares by whatever equals its factory type
 * defines.
 */
package com.selnelix.player.model;

import com.selnelix.player.config.ads.AdSmartConfig;

final class AutoValueFacadeConfig extends FacadeConfig {

  private final String appTerritory;
  private final ConvivaConfig convivaConfig;
  /**
   * Equality and hashing of the whole config depend on this factory's own equals and hashCode. If
   * the factory type keeps identity equality, two configs are equal only when they share the same
   * factory instance.
   */
  private final AdSmartConfig.ConfigFactory adSmartConfigProvider;
  private final boolean screenRecordCheck;

  AutoValueFacadeConfig(
      String appTerritory,
      ConvivaConfig convivaConfig,
      AdSmartConfig.ConfigFactory adSmartConfigProvider,
      boolean screenRecordCheck) {
    if (appTerritory == null) {
      throw new NullPointerException("Null appTerritory");
    }
    this.appTerritory = appTerritory;
    if (convivaConfig == null) {
      throw new NullPointerException("Null convivaConfig");
    }
    this.convivaConfig = convivaConfig;
    if (adSmartConfigProvider == null) {
      throw new NullPointerException("Null adSmartConfigProvider");
    }
    this.adSmartConfigProvider = adSmartConfigProvider;
    this.screenRecordCheck = screenRecordCheck;
  }

  @Override
  public String getAppTerritory() {
    return appTerritory;
  }

  @Override
  public ConvivaConfig getConvivaConfig() {
    return convivaConfig;
  }

  @Override
  public AdSmartConfig.ConfigFactory getAdSmartConfigProvider() {
    return adSmartConfigProvider;
  }

  @Override
  public boolean isScreenRecordCheck() {
    return screenRecordCheck;
  }

  @Override
  public String toString() {
    return "FacadeConfig{"
         + "appTerritory=" + appTerritory + ", "
         + "convivaConfig=" + convivaConfig + ", "
         + "adSmartConfigProvider=" + adSmartConfigProvider + ", "
         + "screenRecordCheck=" + screenRecordCheck
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FacadeConfig) {
      FacadeConfig that = (FacadeConfig) o;
      // Safe to call equals on each field without a null check, because the constructor guarantees
      // that appTerritory, convivaConfig and adSmartConfigProvider are non-null.
      return (this.appTerritory.equals(that.getAppTerritory()))
           && (this.convivaConfig.equals(that.getConvivaConfig()))
           && (this.adSmartConfigProvider.equals(that.getAdSmartConfigProvider()))
           && (this.screenRecordCheck == that.isScreenRecordCheck());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.appTerritory.hashCode();
    h *= 1000003;
    h ^= this.convivaConfig.hashCode();
    h *= 1000003;
    h ^= this.adSmartConfigProvider.hashCode();
    h *= 1000003;
    // Uses the same 1231/1237 encoding as Boolean.hashCode.
    h ^= screenRecordCheck ? 1231 : 1237;
    return h;
  }

}
