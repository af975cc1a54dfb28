package wtf.casper.amethyst.core.utils;

import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Elements drawn at random, each as often as its weight against the total.
 */
public class RandomCollection<E> {

    private final NavigableMap<Double, E> map = new TreeMap<>();
    private final Random random = new Random();
    private double total = 0;

    public RandomCollection<E> add(double weight, E element) {
        // Zero and negative weights are skipped, so each key is strictly larger than the one
        // before.
        if (weight <= 0) {
            return this;
        }
        total += weight;
        // Keys are running totals. Weights 1 and 3 give keys 1 and 4, so a roll in [0,1) picks the
        // first and a roll in [1,4) picks the second.
        map.put(total, element);
        return this;
    }

    /**
     * @return An element drawn at random, or null if there is none.
     */
    public E next() {
        // higherEntry finds the first total above the roll. With no elements the total is 0 and
        // the map is empty, so this gives null.
        Map.Entry<Double, E> entry = map.higherEntry(random.nextDouble() * total);
        return entry == null ? null : entry.getValue();
    }
}
