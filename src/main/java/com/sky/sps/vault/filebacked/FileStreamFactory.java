/*
 * Declares no members, so it serves only as a shared type.
 */
package com.sky.sps.vault.filebacked;

public interface FileStreamFactory {
}
