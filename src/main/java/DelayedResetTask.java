/*
 * Undoes onSpeedBoost after its 4000 ms delay: it halves the three rates, re-enables spawning and
 * sets player states.
 */
import java.util.TimerTask;

final class DelayedResetTask extends TimerTask
{   
    public final void run()
    {
	// Reset things back to normal
	GameState.player.setState(1, false, -1);
	GameState.speed /= 2;
	GameState.spawnRate /= 2;
	GameState.fireRate /= 2;
	GameState.spawnEnabled = true;
	GameState.player.setState(2, false, 10);
    }
}
