/**
 * Builds a new int array one longer, copying the input and appending the value.
 */
public class IntArrays
{

    public IntArrays()
    {
    }

    public static int[] append(int[] ia, int i)
    {
        int[] array;
        array = new int[ia.length + 1];
        System.arraycopy(ia, 0, array, 0, ia.length);
        array[ia.length] = i;
        return array;
    }
}
