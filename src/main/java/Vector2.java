/**
 * Mutable pair of integer offsets, used as a position, size or velocity.
 */
final class Vector2
{

    int offsetX;
    int offsetY;

    Vector2()
    {
        offsetY = 0;
        offsetX = 0;
    }

    Vector2(int offsetX, int offsetY)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
