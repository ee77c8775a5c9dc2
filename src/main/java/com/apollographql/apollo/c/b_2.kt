/*
 * Sealed class b_2 nests one subclass, a_2, whose companion object declares nothing.
 */
package com.apollographql.apollo.c

sealed class b_2 {

    class a_2 : b_2() {
        companion object
    }

}
