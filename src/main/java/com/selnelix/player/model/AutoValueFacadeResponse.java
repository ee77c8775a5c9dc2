/*
 * Immutable FacadeResponse value pairing a success flag with an optional error code. Nothing is
 * null-checked, so errorCode may be null. equals and hashCode treat a null code as equal only to
 * another null code, and it adds 0 to the hash. For example, two results of
 * FacadeResponse.create(true) are equal.
 */
package com.selnelix.player.model;

final class AutoValueFacadeResponse extends FacadeResponse {

  private final boolean isSuccessful;
  private final String errorCode;

  AutoValueFacadeResponse(
      boolean isSuccessful,
      String errorCode) {
    this.isSuccessful = isSuccessful;
    this.errorCode = errorCode;
  }

  @Override
  public boolean isSuccessful() {
    return isSuccessful;
  }

  @Override
  public String getErrorCode() {
    return errorCode;
  }

  @Override
  public String toString() {
    return "FacadeResponse{"
         + "isSuccessful=" + isSuccessful + ", "
         + "errorCode=" + errorCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FacadeResponse) {
      FacadeResponse that = (FacadeResponse) o;
      // Compares the success flag first, then compares errorCode in a way that tolerates null on
      // either side.
      return (this.isSuccessful == that.isSuccessful())
           && (this.errorCode == null ? that.getErrorCode() == null : this.errorCode.equals(that.getErrorCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= isSuccessful ? 1231 : 1237;
    h *= 1000003;
    h ^= (errorCode == null) ? 0 : this.errorCode.hashCode();
    return h;
  }

}
