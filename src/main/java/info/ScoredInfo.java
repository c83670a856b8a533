/*
 * A SharedBase subclass that adds one mutable integer score.
 */
package info;

import common.SharedBase;

public class ScoredInfo extends SharedBase {
    public int score;
}
