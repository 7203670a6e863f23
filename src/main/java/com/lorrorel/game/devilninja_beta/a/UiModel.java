/*
 * Runs one round of a side-scrolling game: each call to update() advances the world by one tick,
 * and the touch handlers change play between ticks. A tick scrolls the backgrounds and platforms,
 * resolves swipe, dart, hit-point and boost attacks against enemies and dragons, moves and
 * animates them, and applies the player's vertical motion, platform contact and damage. It then
 * collects the pickup, drops what has left the screen, builds new platform runs, and spawns
 * enemies, dragons, pickups and score waves on a mix of tick counters and wall-clock gaps.
 * updateDifficulty() runs last, so the next tick uses the band for the new score. pressButton,
 * handleLongPress and releaseButtons map touch points to HUD buttons for pause, speed, jump and
 * fire, and the public lists, layers and getters expose the live objects for drawing.
 */
package com.lorrorel.game.devilninja_beta.a;

import android.graphics.Point;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * state holds 1 while running, 2 after the pause button and 3 when the round ends; update() never
 * reads state, so the caller decides whether to tick.
 */
public final class UiModel {
    /**
     * update() treats enemy states by number: 1 moves left under its own speed, 2 is set when a
     * state 1 enemy loses its footing, 3 is set on a kill, and 0 is skipped and then removed.
     * Timed spawns add to this list only while it holds fewer than 6.
     */
    public LinkedList enemies;
    /**
     * Obstacle pieces in left-to-right order: each new run is appended after the right edge of
     * getLast(), and update() relies on that last element being the rightmost when it decides
     * whether to build more.
     */
    public LinkedList platforms;
    /**
     * Its getType() selects the physics branch in update(): 2 rises, 4 falls without landing, 1
     * and 3 use platform contact, and 5 is the surge from a kind 5 pickup.
     */
    public Enemy2 player;
    private Random random = new Random();
    /**
     * Shot objects; timed spawns stop at 8 of them, while score waves add through spawnDragon
     * without that check.
     */
    private LinkedList dragons;
    /**
     * Single pickup slot. Its countdown drops by one every tick, and once it is 0 or below
     * update() rolls a new kind for it.
     */
    private Pickup special;
    private Hero hud;
    /**
     * Grows by scrollSpeed each tick; the score is distance / 10 everywhere it is read.
     */
    private int distance;
    /**
     * Pixels per tick for platforms, enemies, dragons and the pickup: 8 in mode 0, 9 in mode 1, 12
     * during a surge and 0 after setMode(2).
     */
    private int scrollSpeed;
    /**
     * Ticks between enemy spawn attempts, set by updateDifficulty(); enemyTicks counts up to it.
     */
    private int enemyInterval;
    private int enemyTicks = 0;
    /**
     * Same role as enemyInterval for dragons, counted by dragonTicks.
     */
    private int dragonInterval;
    private int dragonTicks = 0;
    private ProjectileManager swipes;
    private Boost boost;
    private Screen screen;
    /**
     * The next dragon wave may start once the score reaches this value plus 810; it rises by 810
     * after each completed wave.
     */
    private int milestoneBase = 0;
    /**
     * Spaces wave dragons so one is added every sixth tick.
     */
    private int cooldownTicks = 0;
    /**
     * Wave dragons added so far toward the current quota.
     */
    private int milestoneSpawned = 0;
    /**
     * Bound for nextInt in spawn rolls, so a value of 3 gives a 1-in-3 chance of an early spawn.
     */
    private int idleChance;
    /**
     * Upper bound of middle blocks per generated platform run; a run gets 1 to maxBlockCount of
     * them.
     */
    private int maxBlockCount;
    /**
     * Width in pixels of the band at the right of the screen where kind 1 and kind 3 dragons
     * appear.
     */
    private int spawnRange;
    /**
     * Lets dragons low on the screen, with bottom from 151 to 169, get vertical speed 5.
     */
    private boolean diveEnabled;
    /**
     * Sets how many dragon kinds a timed spawn can roll: one at tier 0, two at tier 1, three at
     * tier 2.
     */
    private int tier;
    /**
     * When nonzero, two more of the six enemy placement rolls put the enemy on screen.
     */
    private int variant;
    public ScrollLayer farLayer;
    public ScrollLayer nearLayer;
    private Bird effects;
    /**
     * Speed mode chosen at start or by the speed button; setMode() never stores 2.
     */
    private int mode;
    /**
     * Ticks since the surge began; the surge ends at 150.
     */
    private int surgeTicks;
    public int state;
    private int lives;
    /**
     * Ticks left before the player can be damaged again. It counts down only on ticks where the
     * player is not type 2, 4 or 5, and each hit resets it to 20.
     */
    private int hitCooldown;
    private int kills;
    /**
     * Number of pickups placed by update(); getCoins() returns it.
     */
    private int spawnedCount;
    /**
     * Time of the last dart, used to space darts at least 100 ms apart.
     */
    private long lastMoveTime;
    /**
     * Wall-clock time of the last dragon spawn; once 2600 ms have passed, the next attempt is due
     * without the random roll.
     */
    private long lastDragonTime;
    /**
     * Enemy counterpart of lastDragonTime, with a 3000 ms gap.
     */
    private long lastEnemyTime;

    /**
     * Builds the two background layers and empty lists, places the player with reset(), starts
     * state 1 with a 20-tick hit grace, and stamps both spawn clocks with the current time so
     * forced spawns wait a full gap.
     */
    public UiModel(Screen screen, int initialMode) {
        kills = 0;
        lastMoveTime = 0;
        this.screen = screen;
        farLayer = new ScrollLayer(1138, screen.width, screen.height);
        farLayer.setScrollSpeed(0.3F);
        nearLayer = new ScrollLayer(1200, screen.width, screen.height);
        nearLayer.setScrollSpeed(4);
        platforms = new LinkedList();
        enemies = new LinkedList();
        enemyInterval = 40;
        distance = 0;
        scrollSpeed = 8;
        mode = initialMode;
        hud = new Hero(this.screen);
        // Starting in mode 1 sets HUD lock 5, the lock the speed button sets when it switches to
        // mode 1.
        if(mode == 1)
            hud.setLocked(5);
        player = new Enemy2();
        player.reset();
        state = 1;
        // Each hit costs one life, and reaching 0 sets state 3.
        lives = 3;
        hitCooldown = 20;
        special = new Pickup();
        swipes = new ProjectileManager();
        boost = new Boost(this.screen);
        dragons = new LinkedList();
        dragonInterval = 45;
        tier = 0;
        lastDragonTime = System.currentTimeMillis();
        lastEnemyTime = System.currentTimeMillis();
        // Both calls override the literals set above: applyModeSpeed() gives scrollSpeed 9 for
        // mode 1 and 8 otherwise, and updateDifficulty() at distance 0 (score 0) sets
        // enemyInterval 25 and dragonInterval 20 in place of 40 and 45.
        applyModeSpeed();
        updateDifficulty();
        effects = new Bird();
    }

    /**
     * Changes scroll speeds for a new mode; a call with the current mode does nothing.
     */
    private void setMode(int newMode)
    {
        if(newMode != mode)
        {
            // Mode 2 stops the world: scrollSpeed and both layers go to 0. In update() it is
            // requested when the player drops below a platform edge.
            if(newMode == 2)
            {
                scrollSpeed = 0;
                farLayer.setScrollSpeed(0.0F);
                nearLayer.setScrollSpeed(0.0F);
            }
            else
            if(newMode == 1)
            {
                scrollSpeed = 9;
                nearLayer.setScrollSpeed(5);
            } else
            {
                scrollSpeed = 8;
                nearLayer.setScrollSpeed(4);
            }
            // A request for mode 2 changes only the speeds; mode keeps its earlier value, so
            // getMode() and applyModeSpeed() still see that value afterwards.
            if(newMode != 2)
                mode = newMode;
        }
    }

    /**
     * Adds a dragon at (x, y); announce plays sound 17 and is passed on to the Shot. update() sets
     * it for kind 3 dragons and for score waves.
     */
    private void spawnDragon(int x, int y, boolean alternate, boolean announce)
    {
        dragons.add(new Shot(x, y, alternate, announce));
        if(announce)
            SoundManager.play(17);
    }

    /**
     * Marks the enemy with state 3, which the later loops skip for hits and drift right by 2 px
     * per tick, and counts the kill. Every attack path, the surge included, kills through here.
     */
    private void killEnemy(Enemy enemy)
    {
        enemy.setState(3);
        SoundManager.play(8);
        kills++;
    }

    /**
     * Dragon counterpart of killEnemy, changing the dragon's state through enterHitState() and
     * counting the kill.
     */
    private void killDragon(Shot dragon)
    {
        dragon.enterHitState();
        SoundManager.play(8);
        kills++;
    }

    /**
     * Fires one of three attacks from the player's position, none during a surge (type 5). A
     * charged press adds a hit point with sound 7, dart mode 0 starts a swipe with sound 5, and
     * any other dart mode adds a dart at the player's center height with sound 6. The attack
     * animation and sound follow only when the ProjectileManager call reports that something was
     * fired.
     */
    private void shootWeapon(boolean charged)
    {
        if(player.getType() != 5)
        {
            boolean fired = false;
            int attackKind = 0;
            if(charged)
            {
                int x = player.getX();
                int y = player.getY();
                fired = swipes.addHitPoint(x, y);
                attackKind = 1;
            }
            else
            if(swipes.getDartMode() == 0)
            {
                // A press while a swipe is still active is ignored, so the running swipe is not
                // restarted.
                if(swipes.isActive() == 1)
                    return;
                int x = player.getX();
                int y = player.getY();
                fired = swipes.start(x, y);
                attackKind = 2;
            }
            else
            if(System.currentTimeMillis() - lastMoveTime >= 100L)
            {
                // Darts are spaced at least 100 ms apart; a press sooner than that leaves fired
                // false and does nothing.
                lastMoveTime = System.currentTimeMillis();
                int x = player.getX();
                int centerY = player.getCenterY();
                fired = swipes.addShot(x, centerY);
                attackKind = 3;
                // Once the count is used up dart mode is cleared, and the next press is
                // routed by getDartMode() again.
                if(swipes.count == 0)
                    swipes.setDartMode(0, 0);
            }
            if(fired)
            {
                player.startAttack();
                if(attackKind == 1)
                    SoundManager.play(7);
                else
                if(attackKind == 2)
                    SoundManager.play(5);
                else
                    SoundManager.play(6);
            }
        }
    }

    /**
     * Returns 0 to bound - 1 from the shared Random; bound must be positive.
     */
    private int nextRandom(int bound)
    {
        return random.nextInt(bound);
    }

    /**
     * Sets spawn pacing, run length, the dragon band and roll odds from the score band. For
     * example, distance 25000 gives score 2500, the third band: both intervals 15, at most 5
     * blocks per run, spawnRange 120 and dives on.
     */
    private void updateDifficulty()
    {
        int score = distance / 10;
        if(score <= 900)
        {
            enemyInterval = 25;
            dragonInterval = 20;
            maxBlockCount = 7;
            spawnRange = 50;
            diveEnabled = false;
            tier = 0;
            variant = 0;
            idleChance = 3;
        } else
        if(score > 900 && score <= 2000)
        {
            enemyInterval = 20;
            dragonInterval = 20;
            maxBlockCount = 6;
            spawnRange = 80;
            diveEnabled = false;
            tier = 1;
            variant = 0;
            idleChance = 3;
        } else
        if(score > 2000 && score <= 5000)
        {
            enemyInterval = 15;
            dragonInterval = 15;
            maxBlockCount = 5;
            spawnRange = 120;
            diveEnabled = true;
            tier = 2;
            variant = 0;
            idleChance = 3;
        } else
        if(score > 5000)
        {
            // This band leaves diveEnabled untouched, so it keeps the value set by the band
            // before.
            enemyInterval = 13;
            dragonInterval = 15;
            maxBlockCount = 4;
            spawnRange = 180;
            tier = 2;
            variant = 1;
            idleChance = 2;
        }
    }

    /**
     * Restores the speed for the stored mode: 9 with near layer 5 for mode 1, 8 with 4 otherwise.
     * It ends a surge, which had set scrollSpeed to 12.
     */
    private void applyModeSpeed()
    {
        if(mode == 0)
        {
            scrollSpeed = 8;
            nearLayer.setScrollSpeed(4);
        } else
        if(mode == 1)
        {
            scrollSpeed = 9;
            nearLayer.setScrollSpeed(5);
        } else
        {
            scrollSpeed = 8;
            nearLayer.setScrollSpeed(4);
        }
    }

    private int loseLife()
    {
        // Plays sound 12 and returns the remaining lives; callers set state 3 when it reaches 0.
        SoundManager.play(12);
        lives--;
        return lives;
    }

    /**
     * During a surge the roll bound is 2, so early spawns become 1 in 2 in every band.
     */
    private int getIdleChance()
    {
        if(player.getType() == 5)
            return 2;
        else
            return idleChance;
    }

    /**
     * Advances the round one tick. Attacks are checked after darts and hit points move but before
     * enemies and dragons move, player damage uses positions after that movement, culling follows
     * the pickup, and spawning comes after culling, so the size caps count only objects that were
     * kept.
     */
    public final void update()
    {
        farLayer.scroll();
        nearLayer.scroll();
        // Platforms, enemies in states 1, 2 and 4, and the pickup all move left by scrollSpeed,
        // which keeps them fixed relative to the ground.
        for(Iterator iterator = platforms.iterator(); iterator.hasNext();)
        {
            Obstacle platform = (Obstacle)iterator.next();
            platform.shift(-scrollSpeed);
        }

        // At the mode 0 speed of 8 the score rises by 0.8 per tick, so the first band, up to score
        // 900, lasts about 1125 ticks.
        distance += scrollSpeed;
        swipes.advanceShots();
        // While a swipe is active, its rectangle kills each enemy not in state 0 or 3 and each
        // dragon not in state 0 or 2 that overlaps it, so one swipe can kill several.
        if(swipes.isActive() == 1)
        {
            int left = swipes.getOriginX();
            int top = swipes.getOriginY();
            int right = swipes.getRight();
            int bottom = swipes.getBottom();
            for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
            {
                Enemy enemy = (Enemy)iterator.next();
                if(enemy.getState() != 0 && enemy.getState() != 3 && enemy.overlaps(left, top, right, bottom))
                    killEnemy(enemy);
            }

            for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
            {
                Shot dragon = (Shot)iterator.next();
                if(dragon.state != 2 && dragon.state != 0 && dragon.overlaps(left, top, right, bottom))
                    killDragon(dragon);
            }

        }
        LinkedList shots = swipes.getShots();
        // Each dart kills at most one target: on a hit, the point is removed from the list and the
        // inner loop stops, so it cannot hit again this tick. The bounds test is strict, so a
        // point exactly on an edge misses. Only dragons in state 1 can be hit here.
        if(!shots.isEmpty())
        {
            for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
            {
                Enemy enemy = (Enemy)iterator.next();
                if(enemy.getState() == 3 || enemy.getState() == 0)
                    continue;
                for(Iterator shotIterator = shots.iterator(); shotIterator.hasNext();)
                {
                    Point point = (Point)shotIterator.next();
                    if(enemy.getLeft() < point.x && point.x < enemy.getRight() && enemy.getTop() < point.y && point.y < enemy.getBottom())
                    {
                        Log.v("UIModel", "handleWeaponMove()--swoop:Dead!");
                        killEnemy(enemy);
                        shotIterator.remove();
                        break;
                    }
                }
            }

            for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
            {
                Shot dragon = (Shot)iterator.next();
                if(dragon.state != 1)
                    continue;
                for(Iterator shotIterator = shots.iterator(); shotIterator.hasNext();)
                {
                    Point point = (Point)shotIterator.next();
                    if(dragon.getLeft() < point.x && point.x < dragon.getRight() && dragon.getTop() < point.y && point.y < dragon.getBottom())
                    {
                        Log.v("UIModel", "handleWeaponMove()--swoop:Dead!");
                        killDragon(dragon);
                        shotIterator.remove();
                        break;
                    }
                }
            }
        }
        // Each hit point acts as a 40 by 40 box from its x and y, killing any overlapped enemy not
        // in state 0 or 3 and any dragon in state 1. Hit points are not removed on a hit, so one
        // can kill across several ticks.
        swipes.moveHitPoints();
        for(Iterator pointIterator = swipes.getHitPoints().iterator(); pointIterator.hasNext();)
        {
            Point point = (Point)pointIterator.next();
            int left = point.x;
            int top = point.y;
            int right = point.x + 40;
            int bottom = point.y + 40;
            for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
            {
                Enemy enemy = (Enemy)iterator.next();
                if(enemy.getState() != 0 && enemy.getState() != 3 && enemy.overlaps(left, top, right, bottom))
                    killEnemy(enemy);
            }
            for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
            {
                Shot dragon = (Shot)iterator.next();
                if(dragon.state == 1 && dragon.overlaps(left, top, right, bottom))
                    killDragon(dragon);
            }

        }
        // The boost hits only targets whose left edge is at most screen.width, skipping enemies in
        // state 0 or 3 and dragons in state 0 or 2.
        if(boost.isActive())
        {
            boost.update();
            for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
            {
                Enemy enemy = (Enemy)iterator.next();
                if(enemy.getState() == 0 || enemy.getState() == 3 || enemy.getLeft() > screen.width)
                    continue;
                if(boost.collidesWith(enemy))
                    killEnemy(enemy);
            }

            for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
            {
                Shot dragon = (Shot)iterator.next();
                if(dragon.state == 2 || dragon.state == 0 || dragon.getLeft() > screen.width)
                    continue;
                if(boost.collidesWith(dragon))
                    killDragon(dragon);
            }

        }
        // Moves enemies by state. A state 1 enemy moves left 2 px, 1 more when facing left, plus
        // the scroll, so facing left at speed 8 gives dx = -2 - 1 - 8 = -11. States 2 and 4 move
        // with the ground, state 2 also gets vertical speed 5, and killed enemies drift right 2
        // px.
        for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
        {
            Enemy enemy = (Enemy)iterator.next();
            int enemyState = enemy.getState();
            if(enemyState == 0)
                continue;
            if(enemyState == 1)
            {
                int dx = -2;
                if(enemy.isFacingLeft())
                    dx--;
                dx -= scrollSpeed;
                enemy.moveX(dx);
                continue;
            }
            if(enemyState == 4)
            {
                enemy.moveX(-scrollSpeed);
                continue;
            }
            if(enemyState == 2)
            {
                enemy.moveX(-scrollSpeed);
                enemy.setVerticalSpeed(5);
                continue;
            }
            if(enemyState == 3)
                enemy.moveX(2);
        }

        if(!enemies.isEmpty())
        {
            for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
            {
                Enemy enemy = (Enemy)iterator.next();
                if(enemy.getState() != 1)
                    continue;
                // A state 1 enemy counts as supported when its horizontal center is past a
                // platform's left edge and no further than its right edge, and its bottom lies
                // within that platform's top and bottom. Otherwise it switches to state 2 and is
                // pushed back 15 px. A center exactly on the platform's left edge counts as
                // unsupported.
                boolean supported = false;
                for(Iterator platformIterator = platforms.iterator(); platformIterator.hasNext();)
                {
                    Obstacle platform = (Obstacle)platformIterator.next();
                    int centerX = enemy.getLeft() + enemy.getWidth() / 2;
                    if(centerX <= platform.getLeft() || centerX > platform.getRight() || enemy.getBottom() < platform.getTop() || enemy.getBottom() > platform.getBottom())
                        continue;
                    supported = true;
                    break;
                }
                if(!supported)
                {
                    enemy.setState(2);
                    enemy.moveX(-15);
                }
            }

        }
        // animate() runs for every enemy, state 0 included.
        for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
        {
            Enemy enemy = (Enemy)iterator.next();
            enemy.animate();
        }

        for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
        {
            Shot dragon = (Shot)iterator.next();
            int dragonState = dragon.state;
            if(dragonState == 1)
            {
                int dx = -scrollSpeed;
                dx -= 3;
                dragon.moveX(dx);
                if(dragon.getTop() <= random.nextInt(25) + 20)
                {
                    dragon.setVerticalSpeed(5);
                    continue;
                }
                if(dragon.getBottom() > 150)
                {
                    if(diveEnabled && dragon.getBottom() < 170)
                        dragon.setVerticalSpeed(5);
                    continue;
                }
                if(!dragon.isFacingLeft())
                {
                    if(random.nextInt(2) == 0)
                        dragon.setVerticalSpeed(1);
                    continue;
                }
                dragon.setVerticalSpeed(5);
                continue;
            }
            if(dragonState == 2)
                dragon.moveX(2);
        }

        // Advances each dragon's frame once every delay ticks. State 1 loops frames 1 to 4. State
        // 2 plays 1 to 4 once and then sets state 0 and frame 0, which the cull below removes.
        // State 3 plays 5 to 8 and then returns to state 1 at frame 1. A frame outside a state's
        // list is left as it is.
        for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
        {
            Shot dragon = (Shot)iterator.next();
            dragon.tick++;
            if(dragon.tick >= dragon.delay)
            {
                dragon.tick = 0;
                if(dragon.state == 1)
                {
                    if(dragon.frame == 1)
                        dragon.frame = 2;
                    else
                    if(dragon.frame == 2)
                        dragon.frame = 3;
                    else
                    if(dragon.frame == 3)
                        dragon.frame = 4;
                    else
                    if(dragon.frame == 4)
                        dragon.frame = 1;
                    continue;
                }
                if(dragon.state == 2)
                {
                    if(dragon.frame == 1)
                        dragon.frame = 2;
                    else
                    if(dragon.frame == 2)
                        dragon.frame = 3;
                    else
                    if(dragon.frame == 3)
                        dragon.frame = 4;
                    else
                    if(dragon.frame == 4)
                    {
                        dragon.state = 0;
                        dragon.frame = 0;
                    }
                    continue;
                }
                if(dragon.state == 3)
                {
                    if(dragon.frame == 5)
                        dragon.frame = 6;
                    else
                    if(dragon.frame == 6)
                        dragon.frame = 7;
                    else
                    if(dragon.frame == 7)
                        dragon.frame = 8;
                    else
                    if(dragon.frame == 8)
                    {
                        dragon.frame = 1;
                        dragon.state = 1;
                    }
                }
            }
        }

        // player.update() runs before the type checks, so the type it leaves decides this tick's
        // motion.
        player.update();
        if(player.getType() != 5)
        {
            // Falling past the bottom of the screen sets state 3, the same value set when lives
            // run out.
            if(player.getY() > screen.height && player.getType() == 4)
            {
                state = 3;
            } else
            {
                // Types 2 and 4 only move by fixed steps; they skip platform contact and all
                // damage checks, and hitCooldown does not count down for them.
                int playerType = player.getType();
                if(playerType == 2)
                {
                    // A rise moves y up 7 each tick, or 2 on frame 3.
                    int rise = player.getFrame() == 3 ? 2 : 7;
                    player.setY(player.getY() - rise);
                } else
                if(playerType == 4)
                {
                    // A fall moves y down 6, or 2 on frame 4.
                    int fall = player.getFrame() == 4 ? 2 : 6;
                    player.setY(fall + player.getY());
                } else
                {
                    // A type 3 player drops 6 px before the contact test.
                    if(playerType == 3)
                        player.setY(player.getY() + 6);
                    // contact: 1 = standing on a platform, 3 = in the air, 4 = below a platform's edge
                    int surfaceY = 0;
                    // The scan uses the first platform whose x range, widened by 7 px on each
                    // side, contains the player's x; each platform it misses sets contact 3 and
                    // the scan goes on. With platform left 100 and right 350, x 95 counts, since
                    // 95 >= 93. An empty list leaves contact at -1, so no branch below runs.
                    int contact = -1;
                    for(Iterator iterator = platforms.iterator(); iterator.hasNext();)
                    {
                        Obstacle platform = (Obstacle)iterator.next();
                        int playerX = player.getX();
                        if(playerX < platform.getLeft() - 7 || playerX > platform.getRight() + 7)
                        {
                            contact = 3;
                            continue;
                        }
                        if(player.getBottom() >= platform.getTop() && player.getBottom() <= platform.getBottom())
                        {
                            surfaceY = platform.getSurfaceY();
                            contact = 1;
                        } else
                        if(player.getBottom() > platform.getBottom() + 20)
                            contact = 4;
                        else
                            contact = 3;
                        break;
                    }
                    // Landing sets type 1, playing sound 15 only on the change, and pins y at
                    // surfaceY - 60 on every tick. A type 1 player over no platform becomes type 3
                    // and starts dropping.
                    if(contact == 1)
                    {
                        if(player.getType() != 1)
                        {
                            player.setType(1);
                            SoundManager.play(15);
                        }
                        player.setY(surfaceY - 60);
                    } else
                    if(contact == 4)
                    {
                        // A type 1 or 3 player more than 20 px below the platform bottom turns
                        // type 4, stops scrolling through setMode(2) and plays sound 2; from then
                        // on only the fall branch runs until y passes the screen height.
                        if(player.getType() == 1 || player.getType() == 3)
                        {
                            player.setType(4);
                            setMode(2);
                            SoundManager.play(2);
                        }
                    } else
                    if(contact == 3 && player.getType() == 1)
                        player.setType(3);
                    // Damage is checked only once hitCooldown reaches 0, and any hit resets it to
                    // 20 ticks of grace. Dragons are checked first, then state 1 enemies, then
                    // platform hazards; at most one life is lost per tick, and a hit also calls
                    // hud.resetSequence().
                    hitCooldown--;
                    if(hitCooldown <= 0)
                    {
                        hitCooldown = 0;
                        boolean hitByDragon = false;
                        for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
                        {
                            Shot dragon = (Shot)iterator.next();
                            if(dragon.state != 2 && dragon.state != 0 && !hitByDragon && player.collidesWith(dragon))
                            {
                                Log.v("UIModel", "handleRoleAction():Hit by dragon");
                                hitByDragon = true;
                            }
                        }
                        if(hitByDragon)
                        {
                            hud.resetSequence();
                            hitCooldown = 20;
                            if(loseLife() == 0)
                                state = 3;
                        } else
                        {
                            boolean hitByEnemy = false;
                            for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
                            {
                                Enemy enemy = (Enemy)iterator.next();
                                if(enemy.getState() == 1 && !hitByEnemy && player.collidesWith(enemy))
                                {
                                    Log.v("UIModel", "handleRoleAction():Hit by enemy");
                                    hitByEnemy = true;
                                }
                            }
                            if(hitByEnemy)
                            {
                                hud.resetSequence();
                                hitCooldown = 20;
                                if(loseLife() == 0)
                                    state = 3;
                            } else
                            {
                                boolean hitByRoadblock = false;
                                for(Iterator iterator = platforms.iterator(); iterator.hasNext();)
                                {
                                    Obstacle platform = (Obstacle)iterator.next();
                                    // The hazard box is trimmed by 5 px at its top and 5 px at its
                                    // right before the overlap test.
                                    if(platform.getHazard() != 0 && !hitByRoadblock && player.overlaps(platform.getHazardLeft(), platform.getHazardTop() + 5, platform.getHazardRight() - 5, platform.getHazardBottom()))
                                    {
                                        Log.v("UIModel", "handleRoleAction():Hit by roadblock");
                                        hitByRoadblock = true;
                                    }
                                }
                                if(hitByRoadblock)
                                {
                                    hud.resetSequence();
                                    hitCooldown = 20;
                                    if(loseLife() == 0)
                                        state = 3;
                                }
                            }
                        }
                    }
                }
            }
        }
        // countdown falls on every tick whatever the kind, so the next roll depends only on
        // countdown and not on whether a pickup is showing.
        special.countdown--;
        // A pickup with kind not 0 scrolls with the ground, is reset once its right edge passes 0,
        // and is collected when it overlaps the player.
        if(special.kind != 0)
        {
            special.shift(-scrollSpeed);
            if(special.getRight() < 0)
                special.reset();
            else
            if(player.overlaps(special.getLeft(), special.getTop(), special.getRight(), special.getBottom()))
            {
                // Kind and position are read before reset() so the HUD launch starts where the
                // pickup was. Kinds 2 and 3 set dart mode with a count of 30 or 60, and kind 4
                // starts the boost only if it is idle but shakes the HUD every time.
                int pickupKind = special.kind;
                int pickupLeft = special.getLeft();
                int pickupTop = special.getTop();
                SoundManager.play(9);
                // Kind 1 adds one life. Kind 5 starts the surge at scrollSpeed 12, which
                // applyModeSpeed undoes when the surge ends.
                if(pickupKind == 1)
                    lives++;
                else
                if(pickupKind == 4)
                {
                    if(!boost.isActive())
                    {
                        boost.activate();
                        SoundManager.play(11);
                    }
                    hud.startShake();
                } else
                if(pickupKind == 2)
                    swipes.setDartMode(1, 30);
                else
                if(pickupKind == 3)
                    swipes.setDartMode(1, 60);
                else
                if(pickupKind == 5)
                {
                    // Surge: type 5, placed 20 px above the pickup's top, shield and recovery
                    // times of 100, and surgeTicks reset. While it lasts the player takes no
                    // damage and cannot fire.
                    player.setType(5);
                    player.setY(pickupTop - 20);
                    player.setShieldTime(100);
                    player.setRecoveryTime(100);
                    surgeTicks = 0;
                    scrollSpeed = 12;
                    SoundManager.play(10);
                }
                if(pickupKind == 1 || pickupKind == 2 || pickupKind == 3)
                    hud.launch(pickupKind, pickupLeft, pickupTop);
                special.reset();
            }
        }
        // Removes platforms wholly left of the screen.
        for(Iterator iterator = platforms.iterator(); iterator.hasNext();)
        {
            Obstacle platform = (Obstacle)iterator.next();
            if(platform.getRight() < 0)
                iterator.remove();
        }

        // Enemies are dropped when in state 0, when their right edge passes -20, or when their top
        // falls below the screen.
        for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
        {
            Enemy enemy = (Enemy)iterator.next();
            if(enemy.getState() != 0 && enemy.getRight() >= -20 && enemy.getTop() <= screen.height)
                continue;
            iterator.remove();
        }

        // Dragons are dropped once their right edge passes 0 or their state reaches 0.
        for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
        {
            Shot dragon = (Shot)iterator.next();
            if(dragon.getRight() >= 0 && dragon.state != 0)
                continue;
            iterator.remove();
        }

        // Darts and hit points are dropped once x passes screen.width - 20.
        for(Iterator iterator = swipes.getShots().iterator(); iterator.hasNext();)
        {
            Point point = (Point)iterator.next();
            if(point.x > screen.width - 20)
                iterator.remove();
        }

        for(Iterator iterator = swipes.getHitPoints().iterator(); iterator.hasNext();)
        {
            Point point = (Point)iterator.next();
            if(point.x > screen.width - 20)
                iterator.remove();
        }

        hud.advanceTimer();
        hud.updateBlink();
        boolean milestoneReached = false;
        int score = distance / 10;
        // This finds the thousand the HUD last flashed and flashes the next one once the score
        // reaches it. With getLastMilestone() 2000 and score 3004, startFlash(3000) runs. A last
        // milestone that is not a multiple of 1000 from 0 to 99000 matches no step.
        for(int step = 0; step < 100; step++)
        {
            int nextMilestone = (step + 1) * 1000;
            if(hud.getLastMilestone() == step * 1000)
            {
                if(score >= nextMilestone)
                {
                    hud.startFlash(nextMilestone);
                    milestoneReached = true;
                }
                break;
            }
        }

        // Sound 13 plays once for each milestone the HUD flashes.
        if(milestoneReached)
            SoundManager.play(13);
        if(hud.isAttacking())
            hud.tickThrow();
        hud.advanceSpin();
        // Once isHit() is true none of this runs. Before that, the HUD starts flashing when the
        // score reaches 100 with hit count 0, or 200 with hit count 1. While flashing, tickFlash()
        // runs each tick, and once the player's bottom passes getFlashTimer() the flash ends with
        // markHit() and sound 4.
        if(!hud.isHit())
        {
            if(!hud.isFlashing())
            {
                boolean startFlashing = false;
                if(hud.getHitCount() == 0 && score >= 100)
                    startFlashing = true;
                else
                if(hud.getHitCount() == 1 && score >= 200)
                    startFlashing = true;
                if(startFlashing)
                    hud.setFlashing(true);
            } else
            {
                hud.tickFlash();
                if(player.getBottom() > hud.getFlashTimer())
                {
                    hud.setFlashing(false);
                    hud.markHit();
                    SoundManager.play(4);
                }
            }
        }
        // The surge ends on its 150th tick: three hit points are left at y - 40, y + 30 and y +
        // 100, the player becomes type 3 with times of 80, and the mode's speed returns. At speed
        // 12 a full surge adds 1800 to distance, or 180 score. Meanwhile the player kills any
        // dragon not in state 0 or 2 and any state 1 enemy it touches.
        if(player.getType() == 5)
        {
            surgeTicks++;
            if(surgeTicks >= 150)
            {
                swipes.addHitPoint(player.getX(), player.getY() - 40);
                swipes.addHitPoint(player.getX(), player.getY() + 30);
                swipes.addHitPoint(player.getX(), player.getY() + 100);
                player.setType(3);
                player.setShieldTime(80);
                player.setRecoveryTime(80);
                applyModeSpeed();
            }
            for(Iterator iterator = dragons.iterator(); iterator.hasNext();)
            {
                Shot dragon = (Shot)iterator.next();
                if(dragon.state != 2 && dragon.state != 0 && player.collidesWith(dragon))
                    killDragon(dragon);
            }

            for(Iterator iterator = enemies.iterator(); iterator.hasNext();)
            {
                Enemy enemy = (Enemy)iterator.next();
                if(enemy.getState() == 1 && player.collidesWith(enemy))
                    killEnemy(enemy);
            }

        }
        effects.update();
        // New platforms are built only when the list is empty or the last piece's right edge is
        // less than screen.width.
        if(!(!platforms.isEmpty() && ((Obstacle)platforms.getLast()).getRight() >= screen.width))
        {
            if(platforms.isEmpty())
            {
                // An empty list gets a flat floor from x 0: 6 to 8 blocks 250 px wide at height
                // 195, then a 90 px end piece. With 7 blocks the end piece starts at 1750.
                int blockCount = random.nextInt(3) + 6;
                int x = 0;
                for(int index = 0; index < blockCount; index++)
                {
                    Obstacle block = new Obstacle(x, 195, 250, -1, 2, 0, 0, 0);
                    platforms.add(block);
                    x += 250;
                }

                Obstacle end = new Obstacle(x, 195, 90, -1, 3, 0, 0, 0);
                platforms.add(end);
            } else
            {
                int lastRight = ((Obstacle)platforms.getLast()).getRight();
                int lastHeight = ((Obstacle)platforms.getLast()).getHeight();
                int height = 195;
                // The next run's height moves at most one 15 px step from the last. After 0 or 195
                // it can be 180, 195 or 210; after 180 only 180 or 195; otherwise only 195 or 210.
                if(lastHeight == 0 || lastHeight == 195)
                {
                    switch (random.nextInt(3))
                    {
                        case 0:
                            height = 180;
                            break;

                        case 1:
                            height = 195;
                            break;

                        case 2:
                            height = 210;
                            break;
                    }
                } else
                if(lastHeight == 180)
                {
                    switch (random.nextInt(2))
                    {
                        case 0:
                            height = 180;
                            break;

                        default:
                            height = 195;
                            break;
                    }
                } else
                {
                    switch (random.nextInt(2))
                    {
                        case 0:
                            height = 195;
                            break;

                        case 1:
                            height = 210;
                            break;
                    }
                }
                // A run starts 40 to 139 px past the last right edge: a 90 px start piece, 1 to
                // maxBlockCount middle blocks of 250 px, and a 90 px end piece. With 3 blocks and
                // a start at s, the blocks sit at s + 90, s + 340 and s + 590, and the end piece
                // at s + 840.
                int startX = lastRight + (random.nextInt(100) + 40);
                Obstacle start = new Obstacle(startX, height, 90, 185, 1, 0, 0, 0);
                platforms.add(start);
                int blockCount = random.nextInt(maxBlockCount) + 1;
                boolean previousHasHazard = false;
                int x = startX + 90;
                for(int index = 0; index < blockCount; index++)
                {
                    int hazard = 0;
                    // Only inner blocks, neither first nor last, can carry a hazard, and never two
                    // in a row: a hazard sends the next block to the else branch, which clears the
                    // flag. No hazards are rolled during a surge. A roll of 0, 1 or 2 out of 6
                    // gives hazard 1, 2 or 3.
                    if(!previousHasHazard && index > 0 && index < blockCount - 1)
                    {
                        if(player.getType() != 5)
                        {
                            switch (random.nextInt(6))
                            {
                                case 0:
                                    hazard = 1;
                                    break;

                                case 1:
                                    hazard = 2;
                                    break;

                                case 2:
                                    hazard = 3;
                                    break;
                            }
                        }
                        if(hazard != 0)
                            previousHasHazard = true;
                    } else
                    {
                        previousHasHazard = false;
                    }
                    // Offset and size are drawn for every block, hazard or not: the offset is 20
                    // to 49 and the size 5 to 24.
                    int hazardOffset = random.nextInt(30) + 20;
                    int hazardSize = random.nextInt(20) + 5;
                    Obstacle block = new Obstacle(x, height, 250, 185, 2, hazardOffset, hazard, hazardSize);
                    platforms.add(block);
                    x += 250;
                }

                Obstacle end = new Obstacle(x, height, 90, 185, 3, 0, 0, 0);
                platforms.add(end);
            }
        }
        // An enemy attempt happens once enemyTicks reaches enemyInterval. It needs fewer than 6
        // enemies and a type 2 or 3 platform whose left edge is past screen.width + 1. It is due
        // once 3000 ms have passed since the last enemy, or else on a 1-in-getIdleChance() roll. A
        // failed attempt sets enemyTicks to 5, so with interval 25 the retry comes 20 ticks later.
        enemyTicks++;
        boolean enemyDue = false;
        if(enemyTicks >= enemyInterval)
        {
            if(enemies.size() < 6)
            {
                boolean platformAhead = false;
                for(Iterator iterator = platforms.iterator(); iterator.hasNext();)
                {
                    Obstacle platform = (Obstacle)iterator.next();
                    if(platform.getType() != 2 && platform.getType() != 3)
                        continue;
                    if(platform.getLeft() <= screen.width + 1)
                        continue;
                    platformAhead = true;
                    break;
                }

                if(platformAhead)
                {
                    if(System.currentTimeMillis() - lastEnemyTime >= 3000L)
                        enemyDue = true;
                    else
                    if(random.nextInt(getIdleChance()) == 0)
                        enemyDue = true;
                }
            }
            if(enemyDue)
            {
                enemyTicks = 0;
                lastEnemyTime = System.currentTimeMillis();
            } else
            {
                enemyTicks = 5;
            }
        }
        if(enemyDue)
        {
            boolean onScreen;
            // Of six rolls, 0 and 1 spawn off screen at screen.width + 10, 2 and 3 on screen 30 to
            // 109 px left of the right edge, and 4 and 5 on screen only when variant is nonzero.
            switch (random.nextInt(6))
            {
                case 0:
                case 1:
                    onScreen = false;
                    break;

                case 2:
                case 3:
                    onScreen = true;
                    break;

                default:
                    onScreen = variant != 0;
                    break;
            }
            int spawnX = onScreen ? screen.width - 30 - random.nextInt(80) : screen.width + 10;
            int surfaceY = -1;
            // The enemy stands on the first middle block (type 2) whose left edge is past
            // screen.width - 5, or past screen.width - 110 for an on-screen spawn, at its surface
            // minus 75. If none is found nothing spawns, though the timer was already reset.
            // Facing left is a 1-in-3 roll, and on-screen spawns play sound 17.
            for(Iterator iterator = platforms.iterator(); iterator.hasNext();)
            {
                Obstacle platform = (Obstacle)iterator.next();
                if(!onScreen)
                {
                    if(platform.getType() != 2 || platform.getLeft() <= screen.width - 5)
                        continue;
                } else
                {
                    if(platform.getType() != 2 || platform.getLeft() <= screen.width - 110)
                        continue;
                }
                surfaceY = platform.getSurfaceY();
                break;
            }
            if(surfaceY != -1)
            {
                int spawnY = surfaceY - 75;
                boolean facingLeft = random.nextInt(3) == 0;
                Enemy enemy = new Enemy(spawnX, spawnY, facingLeft, onScreen);
                enemies.add(enemy);
                if(onScreen)
                    SoundManager.play(17);
            }
        }
        // Dragon attempts work like enemy ones, with a cap of 8 and a forced spawn after 2600 ms.
        dragonTicks++;
        boolean dragonDue = false;
        if(dragonTicks >= dragonInterval)
        {
            if(dragons.size() < 8)
            {
                if(System.currentTimeMillis() - lastDragonTime >= 2600L)
                    dragonDue = true;
                else
                if(random.nextInt(getIdleChance()) == 0)
                    dragonDue = true;
            }
            if(dragonDue)
            {
                dragonTicks = 0;
                lastDragonTime = System.currentTimeMillis();
            } else
            {
                dragonTicks = 5;
            }
        }
        if(dragonDue)
        {
            // Tier limits the roll to 3, 6 or 9 values, so tier 0 spawns only kind 2, tier 1 kinds
            // 2 and 1 equally, and tier 2 all three kinds equally.
            int range = tier == 0 ? 3 : tier == 1 ? 6 : 9;
            int dragonKind;
            switch (random.nextInt(range))
            {
                case 0:
                case 1:
                case 2:
                    dragonKind = 2;
                    break;

                case 3:
                case 4:
                case 5:
                    dragonKind = 1;
                    break;

                case 6:
                case 7:
                case 8:
                    dragonKind = 3;
                    break;

                default:
                    dragonKind = 3;
                    break;
            }
            int spawnX;
            int spawnY;
            // Kind 1 starts at y -75 with x from screen.width - spawnRange to screen.width + 9;
            // with width 800 and spawnRange 50 that is 750 to 809. Kind 2 enters at screen.width +
            // 10 with y 20 to 89. Kind 3 appears at screen.width - spawnRange + 10 plus 0 to 9,
            // with y 20 to 79, and is announced. The alternate flag is a coin flip.
            if(dragonKind == 1)
            {
                spawnX = (screen.width - spawnRange) + random.nextInt(spawnRange + 10);
                spawnY = -75;
            } else
            if(dragonKind == 2)
            {
                spawnX = screen.width + 10;
                spawnY = random.nextInt(70) + 20;
            } else
            {
                spawnX = ((screen.width - spawnRange) + 10) + random.nextInt(10);
                spawnY = random.nextInt(60) + 20;
            }
            spawnDragon(spawnX, spawnY, random.nextInt(2) == 0, dragonKind == 3);
        }
        // A roll of 12 picks the next kind: 0 to 2 give kind 2, 3 kind 3, 4 kind 4, 5 a life, 6 a
        // surge, 7 and 8 sub-rolls, and 9 to 11 none (0). Sub-roll 7 gives 2 on 1 of 6, 4 on 3 of
        // 6 and 5 otherwise; sub-roll 8 gives 4, 1, 3 or 5 equally.
        if(special.countdown <= 0)
        {
            int pickupKind;
            switch (nextRandom(12))
            {
                case 0:
                case 1:
                case 2:
                    pickupKind = 2;
                    break;

                case 3:
                    pickupKind = 3;
                    break;

                case 4:
                    pickupKind = 4;
                    break;

                case 5:
                    pickupKind = 1;
                    // A life roll turns into a boost once there are 6 or more lives.
                    if(lives >= 6)
                        pickupKind = 4;
                    break;

                case 6:
                    pickupKind = 5;
                    break;

                case 7:
                {
                    int roll = nextRandom(6);
                    if(roll == 0)
                        pickupKind = 2;
                    else
                    if(roll == 1 || roll == 2 || roll == 3)
                        pickupKind = 4;
                    else
                        pickupKind = 5;
                    break;
                }

                case 8:
                {
                    int roll = nextRandom(4);
                    if(roll == 0)
                        pickupKind = 4;
                    else
                    if(roll == 1)
                        pickupKind = 1;
                    else
                    if(roll == 2)
                        pickupKind = 3;
                    else
                        pickupKind = 5;
                    break;
                }

                default:
                    pickupKind = 0;
                    break;
            }
            // The rolled kind is then replaced whenever special.getKind() is 0, 1, 2 or 4, giving
            // 3, 4, 2 or 5; only another getKind() value keeps the roll.
            if(special.getKind() == 0)
                pickupKind = 3;
            else
            if(special.getKind() == 1)
                pickupKind = 4;
            else
            if(special.getKind() == 2)
                pickupKind = 2;
            else
            if(special.getKind() == 4)
                pickupKind = 5;
            // Kind 0 resets the slot; any other kind is placed at x 430 to 529, at y 110 for a
            // surge or 101 to 130 otherwise, and counted in spawnedCount.
            if(pickupKind == 0)
            {
                special.reset();
            } else
            {
                int spawnX = random.nextInt(100) + 430;
                int spawnY;
                if(pickupKind == 5)
                    spawnY = 110;
                else
                    spawnY = 130 - random.nextInt(30);
                special.spawn(pickupKind, spawnX, spawnY);
                spawnedCount++;
            }
        }
        // Score waves: once the score reaches milestoneBase + 810, a dragon comes every sixth tick
        // until the band's quota is met, and the base then moves up 810. Below score 1000 the
        // quota is 0 and nothing spawns. With base 0 and score 1000, four dragons appear and the
        // next wave waits for score 1620.
        int currentScore = distance / 10;
        if(currentScore >= milestoneBase + 810)
        {
            int quota = 0;
            if(currentScore >= 1000 && currentScore < 2000)
                quota = 4;
            else
            if(currentScore > 2000 && currentScore < 4000)
                quota = 5;
            else
            if(currentScore > 4000 && currentScore < 6000)
                quota = 5;
            else
            if(currentScore > 6000 && currentScore < 9000)
                quota = 6;
            else
            if(currentScore > 9000 && currentScore < 12000)
                quota = 7;
            else
            if(currentScore > 12000)
                quota = 8;
            // cooldownTicks++ tests the old value, so from 0 the first five ticks fail and the
            // sixth adds a dragon; with a quota of 0 the test stops before the increment.
            if(milestoneSpawned < quota && cooldownTicks++ >= 5)
            {
                cooldownTicks = 0;
                // Wave dragons appear at x 250 to 449 and y 20 to 119, with alternate set and the
                // announcement sound.
                spawnDragon(random.nextInt(200) + 250, random.nextInt(100) + 20, true, true);
                milestoneSpawned++;
                if(milestoneSpawned >= quota)
                {
                    if(milestoneBase == 0)
                        milestoneBase = 810;
                    else
                        milestoneBase += 810;
                    milestoneSpawned = 0;
                }
            }
        }
        // Runs last so the new score's band applies to the next tick's spawn checks.
        updateDifficulty();
    }

    /**
     * A long press from 60 px left of button 2's position, and from 30 px above its y to 60 px
     * below its center, starts the HUD spin; releaseButtons() stops it and fires a charged shot
     * when hud.isShielded() is true.
     */
    public final void handleLongPress(int x, int y)
    {
        if(x >= hud.getPositionFor(2) - 60 && y >= hud.getYFor(2) - 30 && y <= hud.getCenterYFor(2) + 60)
        {
            Log.v("UIModel", "handleLongPress(Fire)");
            hud.startSpin();
        }
    }

    /**
     * Tests the areas in a fixed order and acts on the first match, returning 0 for none, 1 jump,
     * 2 fire, 3 pause, 4 resume and 5 speed. While paused (state 2), any touch resumes wherever it
     * lands.
     */
    public final int pressButton(int x, int y)
    {
        int result = 0;
        if(state == 2)
        {
            state = 1;
            result = 4;
        } else
        if(x <= hud.getCenterXFor(3) + 10 && y <= hud.getCenterYFor(3) + 60)
        {
            // Pause sets state 2 and HUD lock 3, which releaseButtons() clears.
            state = 2;
            hud.setLocked(3);
            Log.v("UIModel", "handlePressButton(Pause)");
            SoundManager.play(3);
            result = 3;
        } else
        if(x >= hud.getPositionFor(5) - 20 && x <= hud.getCenterXFor(5) + 60 && y >= hud.getYFor(5) && y <= hud.getCenterYFor(5) + 60)
        {
            // hud.getSpeedLock() picks the new mode. Lock 5 stays set in mode 1 because
            // releaseButtons never clears it.
            if(hud.getSpeedLock() == 1)
            {
                hud.setLocked(5);
                setMode(1);
            } else
            {
                hud.clearLock(5);
                setMode(0);
            }
            Log.v("UIModel", "handlePressButton(Pause)");
            SoundManager.play(16);
            result = 5;
        } else
        if(x <= hud.getCenterXFor(1) + 100 && y >= hud.getYFor(1) - 100 && y <= hud.getCenterYFor(1) + 100)
        {
            // Lock 1 is set even when the jump is refused. A jump needs type 1, 2 or 3 and
            // player.getHitCount() under 2, and it sets type 2, which rises in update().
            hud.setLocked(1);
            int playerType = player.getType();
            if((playerType == 1 || playerType == 2 || playerType == 3) && player.getHitCount() < 2)
            {
                player.setType(2);
                SoundManager.play(14);
            }
            Log.v("UIModel", "handlePressButton(Jump)");
            result = 1;
        } else
        if(x >= hud.getPositionFor(2) - 130 && y >= hud.getYFor(2) - 130 && y <= hud.getCenterYFor(2) + 100)
        {
            // Fire sends an uncharged shot; its area reaches 130 px left of and above button 2 and
            // 100 px below its center.
            hud.setLocked(2);
            Log.v("UIModel", "handlePressButton(Fire)");
            shootWeapon(false);
            result = 2;
        }
        return result;
    }

    /**
     * Clears the pause, jump and fire locks; speed lock 5 is left as it is.
     */
    public final void releaseButtons()
    {
        hud.clearLock(3);
        hud.clearLock(1);
        hud.clearLock(2);
        // The charged shot fires on release only when hud.isShielded() is true, and the spin from
        // handleLongPress stops first.
        if(hud.isShielded())
        {
            hud.stopSpin();
            shootWeapon(true);
        }
    }

    /**
     * Returns the same list object that update() moves and prunes.
     */
    public final LinkedList getDragons()
    {
        return dragons;
    }

    public final Hero getHud()
    {
        return hud;
    }

    public final Pickup getSpecial()
    {
        return special;
    }

    /**
     * Score is distance / 10, rounded down; distance 1234 gives 123.
     */
    public final int getScore()
    {
        return distance / 10;
    }

    public final int getLives()
    {
        return lives;
    }

    public final ProjectileManager getSwipes()
    {
        return swipes;
    }

    public final Boost getBoost()
    {
        return boost;
    }

    public final int getMode()
    {
        return mode;
    }

    /**
     * Counts pickups placed by update(), not pickups collected.
     */
    public final int getCoins()
    {
        return spawnedCount;
    }

    /**
     * Counts each kill from swipes, darts, hit points, the boost and the surge.
     */
    public final int getKills()
    {
        return kills;
    }

    public final Bird getEffects()
    {
        return effects;
    }
}
