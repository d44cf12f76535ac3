/*
 * Name and type pair, with Lombok getters over public fields.
 */
package com.talvonex.hry.enty;

import lombok.Getter;

@Getter
public class MyGrid {

    public String name, type;
}
