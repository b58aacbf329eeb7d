// Stand-in for the date picker library: which fields the picker offers.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY
}
