/*
 * Moves and draws one enemy in a grid maze, once per call to updateAndDraw. At a cell boundary
 * (state 0) the method picks a direction: it heads for the player through steerTowardTarget or a
 * straight-line check, and otherwise takes a random junction turn in chooseNewDirection. Then, for
 * the current dir, it draws the sprite chosen by anim and by World's image arrays and steps pixelX
 * or pixelY. Every move mode covers a cell in 12 pixels, and col or row changes only when a cell
 * is finished, which also returns state to 0 so the next call decides again. All game-wide inputs,
 * such as the wall grids, player cell, flags, move mode and tick, are read from the shared World
 * each call.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy {
    /**
     * Screen reference point in pixels. Each draw call adds a sprite-specific offset to it, and
     * each movement step shifts it by the amount set by world.moveMode.
     */
    int pixelX;
    int pixelY;
    /**
     * Grid cell used to index world.wallsV and world.wallsH. It changes by one only when a whole
     * cell of pixel movement completes, so mid-move it still names the cell being left.
     */
    int col;
    int row;
    /**
     * While true, updateAndDraw neither decides, draws nor moves this enemy.
     */
    boolean paused = false;
    /**
     * Becomes true on the first decision, so the anim-based starting direction is applied only
     * once.
     */
    boolean started = false;
    /**
     * Steps taken inside the current cell, reset to 0 when the cell is completed. Example:
     * moveMode 2 adds 3 pixels per step and completes at 4 steps, which is 12 pixels.
     */
    int stepCount;
    /**
     * Counter 0..15 that drives the attack sprite cycle. It advances once per unblocked drawn
     * frame and wraps from 15 back to 0.
     */
    int animFrame;
    /**
     * 0 means waiting at a cell for a new direction and 1 means travelling in dir. Only state 0
     * lets the decision block run.
     */
    int state;
    /**
     * 1 left, 2 right, 3 up, 4 down, as shown by which coordinate moves and which of col or row
     * changes. Any other value means nothing is drawn or moved.
     */
    int dir;
    int speed;
    /**
     * Tested against 1 and 0. With 1, decisions go through steerTowardTarget unless anim is 3, and
     * in moveMode 5 the enemy uses the 4-pixel, 3-step pace.
     */
    int aggressive;
    /**
     * Source of walls, player cell and images. The walls are read at wallsH[row + 1][col] and
     * wallsV[row][col + 1], so each grid needs one more row or column than there are cells.
     */
    World world;
    /**
     * Attack sprite index derived from animFrame: 0 for 0..3, 1 for 4..7, 2 for 8..11 and 1 again
     * for 12..15, which gives the cycle 0,1,2,1.
     */
    int frameIndex;
    /**
     * Random pick 0..2 in chooseNewDirection: 0 tries straight on, and 1 and 2 try the two side
     * exits.
     */
    int turnChoice;
    /**
     * Random 0 or 1 that picks which side to try when straight on was rolled but is walled.
     */
    int coinFlip;
    /**
     * Direction of the last completed cell move, which chooseNewDirection treats as forward. It is
     * set only when col or row changes, or on the first decision.
     */
    int lastDir;

    /**
     * Copies each argument into its field without checks. started and paused begin false, so the
     * anim-based start runs at the first call that finds state 0.
     */
    Enemy(int pX, int pY, int c, int r, int steps, int anim, int st, int d, World w, int spd, int aggro) {
        pixelX = pX;
        pixelY = pY;
        col = c;
        row = r;
        stepCount = steps;
        animFrame = anim;
        state = st;
        dir = d;
        world = w;
        speed = spd;
        aggressive = aggro;
    }

    /**
     * Runs one frame for this enemy: first the decision phase, then drawing and stepping in dir.
     * anim selects the sprite family and also the behaviour; with 3 the enemy chases along its row
     * or column and keeps the faster pace in moveMode 5. Because the decision runs first, a newly
     * chosen dir is drawn and stepped in the same call. The sprite is drawn at the position held
     * before this call's step.
     */
    public final void updateAndDraw(Graphics g, int anim) {
        // Decisions happen only at a cell boundary while the world runs. blockA stops new
        // decisions but, unlike blockB, it does not halt a move in progress, so under blockA the
        // enemy finishes its cell and then stands still.
        if (state == 0 && !world.frozen && !world.dead && !paused && world.blockA == 0) {
            if (world.blockB == 0) {
                // The first decision after construction ignores the walls. It sets a starting
                // direction from anim and also seeds lastDir, so the next chooseNewDirection call
                // knows which way is "forward".
                if (!started) {
                    started = true;
                    state = 1;
                    // Example: anim 1 starts the enemy moving left with lastDir 1. An anim outside
                    // 0..3 sets state 1 but leaves dir and lastDir as constructed.
                    if (anim == 0 || anim == 3) dir = lastDir = 3;
                    else if (anim == 1) dir = lastDir = 1;
                    else if (anim == 2) dir = lastDir = 2;
                } else {
                    // Steering comes first for aggressive enemies. If it leaves state at 0 because
                    // its preferred side was walled, the random turn below still runs.
                    if (aggressive == 1 && anim != 3) {
                        steerTowardTarget();
                    } else if (anim == 3) {
                        // anim 3 chases only when the player shares the column or row. Only the
                        // wall on the near side of this cell is tested, not the cells beyond it.
                        if (world.playerCol == col) {
                            if (world.playerRow < row && world.wallsH[row][col] == 0) {
                                dir = 3;
                                state = 1;
                            } else if (world.playerRow > row && world.wallsH[row + 1][col] == 0) {
                                dir = 4;
                                state = 1;
                            }
                        } else if (world.playerRow == row) {
                            if (world.playerCol < col && world.wallsV[row][col] == 0) {
                                dir = 1;
                                state = 1;
                            } else if (world.playerCol > col && world.wallsV[row][col + 1] == 0) {
                                dir = 2;
                                state = 1;
                            }
                        }
                    }
                    // Nothing above chose an open way, so a random junction turn is taken, and
                    // that turn always leaves state at 1.
                    if (state == 0) {
                        chooseNewDirection();
                    }
                }
            }
        }

        // Left-moving branch. The other three branches repeat it with mirrored offsets and signs,
        // so any change to sprites, offsets or pacing has to be made in all four.
        if (dir == 1 && !world.dead && !paused) {
            // While blocked or frozen, the sprite alternates on world.tick only, the attack image
            // stays at frame 0 and animFrame does not advance. Example: ticks 8 and 16 show image
            // 0, and every other tick shows image 1.
            if (world.blockB == 1 || world.blockA == 1 || world.frozen) {
                if (anim == 0) {
                    if (world.tick % 8 == 0) {
                        // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so each offset
                        // places the sprite's top-left corner.
                        g.drawImage(world.leftWalk[0], pixelX, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.leftWalk[1], pixelX, pixelY - 12, 20);
                    }
                } else if (anim == 1) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.leftStep[0], pixelX + 4, pixelY - 8, 20);
                    } else {
                        g.drawImage(world.leftStep[1], pixelX + 4, pixelY - 8, 20);
                    }
                } else if (anim == 2) {
                    // The attack image is drawn 5 pixels left of and 18 above the reference point,
                    // larger offsets than the walk and step images use.
                    g.drawImage(world.leftAttack[0], pixelX - 5, pixelY - 18, 20);
                } else if (anim == 3) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.leftChase[0], pixelX + 4, pixelY - 8, 20);
                    } else {
                        g.drawImage(world.leftChase[1], pixelX + 4, pixelY - 8, 20);
                    }
                }
            } else {
                // world.alt selects the Alt image arrays, and the frame logic is identical in both
                // halves.
                if (world.alt) {
                    // frameIndex is computed from animFrame before the advance. A value of 16 or
                    // more, possible only from the constructor, keeps the previous frameIndex for
                    // that frame and then resets animFrame to 0.
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    // Wrapping after 15 makes the 16-frame cycle show attack frames 0,1,2,1 for
                    // four frames each.
                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.leftWalkAlt[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.leftWalkAlt[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.leftStepAlt[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.leftStepAlt[1], pixelX + 4, pixelY - 8, 20);
                        }
                    } else if (anim == 2) {
                        // Only the attack images are indexed by frameIndex, so each attack array
                        // needs at least three entries.
                        g.drawImage(world.leftAttackAlt[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.leftChaseAlt[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.leftChaseAlt[1], pixelX + 4, pixelY - 8, 20);
                        }
                    }
                } else {
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.leftWalk[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.leftWalk[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.leftStep[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.leftStep[1], pixelX + 4, pixelY - 8, 20);
                        }
                    } else if (anim == 2) {
                        g.drawImage(world.leftAttack[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.leftChase[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.leftChase[1], pixelX + 4, pixelY - 8, 20);
                        }
                    }
                }
            }

            // Pixels per step by moveMode: 2, 3, 4 and 4 for modes 1 to 4, and 6 or 4 for mode 5.
            if (state == 1 && world.blockB == 0 && !world.frozen) {
                if (world.moveMode == 1) {
                    pixelX -= 2;
                } else if (world.moveMode == 2) {
                    pixelX -= 3;
                } else if (world.moveMode == 3) {
                    pixelX -= 4;
                } else if (world.moveMode == 4) {
                    pixelX -= 4;
                } else if (world.moveMode == 5) {
                    // In mode 5, an aggressive enemy not in anim 3 moves 4 pixels per step instead
                    // of 6 and takes 3 steps per cell instead of 2. Both paces total 12 pixels.
                    if (anim == 3 || aggressive != 1) {
                        pixelX -= 6;
                    } else {
                        pixelX -= 4;
                    }
                }

                // Every mode covers one cell in 12 pixels: 2x6, 3x4, 4x3, 4x3, and 6x2 or 4x3 in
                // mode 5. Changing a per-step amount without its step count would let pixelX drift
                // away from col.
                ++stepCount;
                // a cell is entered once the step count for the current move mode is reached
                if ((stepCount == 6 && world.moveMode == 1 || stepCount == 4 && world.moveMode == 2 || stepCount == 3 && world.moveMode == 3 || stepCount == 3 && world.moveMode == 4 || world.moveMode == 5) && (world.moveMode != 5 || (anim == 3 && stepCount == 2) || (anim != 3 && aggressive == 0 && stepCount == 2) || (anim != 3 && aggressive == 1 && stepCount == 3))) {
                    // col and lastDir change only when a full cell has been covered. state returns
                    // to 0 so a new direction is chosen on the next call.
                    if (world.moveMode != 5) {
                        --col;
                        lastDir = 1;
                    } else if (anim == 3 && stepCount == 2 || anim != 3 && aggressive == 0 && stepCount == 2 || anim != 3 && aggressive == 1 && stepCount == 3) {
                        --col;
                        lastDir = 1;
                    }

                    // Clearing both here is what hands control back to the decision block on the
                    // next call.
                    state = 0;
                    stepCount = 0;
                }
            }
        } else if (dir == 2 && !world.dead && !paused) {
            if (world.blockB == 1 || world.blockA == 1 || world.frozen) {
                if (anim == 0) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.rightWalk[0], pixelX, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.rightWalk[1], pixelX, pixelY - 12, 20);
                    }
                } else if (anim == 1) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.rightStep[0], pixelX + 4, pixelY - 8, 20);
                    } else {
                        g.drawImage(world.rightStep[1], pixelX + 4, pixelY - 8, 20);
                    }
                } else if (anim == 2) {
                    g.drawImage(world.rightAttack[0], pixelX - 5, pixelY - 18, 20);
                } else if (anim == 3) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.rightChase[0], pixelX + 4, pixelY - 8, 20);
                    } else {
                        g.drawImage(world.rightChase[1], pixelX + 4, pixelY - 8, 20);
                    }
                }
            } else {
                if (world.alt) {
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.rightWalkAlt[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.rightWalkAlt[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.rightStepAlt[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.rightStepAlt[1], pixelX + 4, pixelY - 8, 20);
                        }
                    } else if (anim == 2) {
                        g.drawImage(world.rightAttackAlt[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.rightChaseAlt[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.rightChaseAlt[1], pixelX + 4, pixelY - 8, 20);
                        }
                    }
                } else {
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.rightWalk[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.rightWalk[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.rightStep[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.rightStep[1], pixelX + 4, pixelY - 8, 20);
                        }
                    } else if (anim == 2) {
                        g.drawImage(world.rightAttack[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.rightChase[0], pixelX + 4, pixelY - 8, 20);
                        } else {
                            g.drawImage(world.rightChase[1], pixelX + 4, pixelY - 8, 20);
                        }
                    }
                }
            }

            if (state == 1 && world.blockB == 0 && !world.frozen) {
                if (world.moveMode == 1) {
                    pixelX += 2;
                } else if (world.moveMode == 2) {
                    pixelX += 3;
                } else if (world.moveMode == 3) {
                    pixelX += 4;
                } else if (world.moveMode == 4) {
                    pixelX += 4;
                } else if (world.moveMode == 5) {
                    if (anim == 3 || aggressive != 1) {
                        pixelX += 6;
                    } else {
                        pixelX += 4;
                    }
                }

                ++stepCount;
                // Same completion test as the left branch. When it passes, col has grown by one
                // and lastDir is 2.
                if ((stepCount == 6 && world.moveMode == 1 || stepCount == 4 && world.moveMode == 2 || stepCount == 3 && world.moveMode == 3 || stepCount == 3 && world.moveMode == 4 || world.moveMode == 5) && (world.moveMode != 5 || (anim == 3 && stepCount == 2) || (anim != 3 && aggressive == 0 && stepCount == 2) || (anim != 3 && aggressive == 1 && stepCount == 3))) {
                    if (world.moveMode != 5) {
                        ++col;
                        lastDir = 2;
                    } else if ((anim == 3 && stepCount == 2) || (anim != 3 && aggressive == 0 && stepCount == 2) || (anim != 3 && aggressive == 1 && stepCount == 3)) {
                        ++col;
                        lastDir = 2;
                    }

                    state = 0;
                    stepCount = 0;
                }
            }
        } else if (dir == 3 && !world.dead && !paused) {
            if (world.blockB == 1 || world.blockA == 1 || world.frozen) {
                if (anim == 0) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.upWalk[0], pixelX, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.upWalk[1], pixelX, pixelY - 12, 20);
                    }
                } else if (anim == 1) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.upStep[0], pixelX - 4, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.upStep[1], pixelX - 4, pixelY - 12, 20);
                    }
                } else if (anim == 2) {
                    g.drawImage(world.upAttack[0], pixelX - 5, pixelY - 18, 20);
                } else if (anim == 3) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.upChase[0], pixelX - 4, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.upChase[1], pixelX - 4, pixelY - 12, 20);
                    }
                }
            } else {
                if (world.alt) {
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.upWalkAlt[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.upWalkAlt[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.upStepAlt[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.upStepAlt[1], pixelX - 4, pixelY - 12, 20);
                        }
                    } else if (anim == 2) {
                        g.drawImage(world.upAttackAlt[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.upChaseAlt[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.upChaseAlt[1], pixelX - 4, pixelY - 12, 20);
                        }
                    }
                } else {
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.upWalk[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.upWalk[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.upStep[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.upStep[1], pixelX - 4, pixelY - 12, 20);
                        }
                    } else if (anim == 2) {
                        g.drawImage(world.upAttack[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.upChase[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.upChase[1], pixelX - 4, pixelY - 12, 20);
                        }
                    }
                }
            }

            // Moving up lowers pixelY and then row, so screen y grows downward together with the
            // row index.
            if (state == 1 && world.blockB == 0 && !world.frozen) {
                if (world.moveMode == 1) {
                    pixelY -= 2;
                } else if (world.moveMode == 2) {
                    pixelY -= 3;
                } else if (world.moveMode == 3) {
                    pixelY -= 4;
                } else if (world.moveMode == 4) {
                    pixelY -= 4;
                } else if (world.moveMode == 5) {
                    if (anim == 3 || aggressive != 1) {
                        pixelY -= 6;
                    } else {
                        pixelY -= 4;
                    }
                }

                ++stepCount;
                if ((stepCount == 6 && world.moveMode == 1 || stepCount == 4 && world.moveMode == 2 || stepCount == 3 && world.moveMode == 3 || stepCount == 3 && world.moveMode == 4 || world.moveMode == 5) && (world.moveMode != 5 || (anim == 3 && stepCount == 2) || (anim != 3 && aggressive == 0 && stepCount == 2) || (anim != 3 && aggressive == 1 && stepCount == 3))) {
                    if (world.moveMode != 5) {
                        --row;
                        lastDir = 3;
                    } else if ((anim == 3 && stepCount == 2) || (anim != 3 && aggressive == 0 && stepCount == 2) || (anim != 3 && aggressive == 1 && stepCount == 3)) {
                        --row;
                        lastDir = 3;
                    }

                    state = 0;
                    stepCount = 0;
                }
            }
        } else if (dir == 4 && !world.dead && !paused) {
            if (world.blockB == 1 || world.blockA == 1 || world.frozen) {
                if (anim == 0) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.downWalk[0], pixelX, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.downWalk[1], pixelX, pixelY - 12, 20);
                    }
                } else if (anim == 1) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.downStep[0], pixelX - 4, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.downStep[1], pixelX - 4, pixelY - 12, 20);
                    }
                } else if (anim == 2) {
                    g.drawImage(world.downAttack[0], pixelX - 5, pixelY - 18, 20);
                } else if (anim == 3) {
                    if (world.tick % 8 == 0) {
                        g.drawImage(world.downChase[0], pixelX - 4, pixelY - 12, 20);
                    } else {
                        g.drawImage(world.downChase[1], pixelX - 4, pixelY - 12, 20);
                    }
                }
            } else {
                if (world.alt) {
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.downWalkAlt[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.downWalkAlt[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.downStepAlt[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.downStepAlt[1], pixelX - 4, pixelY - 12, 20);
                        }
                    } else if (anim == 2) {
                        g.drawImage(world.downAttackAlt[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.downChaseAlt[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.downChaseAlt[1], pixelX - 4, pixelY - 12, 20);
                        }
                    }
                } else {
                    if (animFrame < 4) {
                        frameIndex = 0;
                    } else if (animFrame >= 8) {
                        if (animFrame < 12) {
                            frameIndex = 2;
                        } else if (animFrame < 16) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 1;
                    }

                    animFrame = animFrame >= 15 ? 0 : animFrame + 1;
                    if (anim == 0) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.downWalk[0], pixelX, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.downWalk[1], pixelX, pixelY - 12, 20);
                        }
                    } else if (anim == 1) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.downStep[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.downStep[1], pixelX - 4, pixelY - 12, 20);
                        }
                    } else if (anim == 2) {
                        g.drawImage(world.downAttack[frameIndex], pixelX - 5, pixelY - 18, 20);
                    } else if (anim == 3) {
                        if (world.tick % 8 == 0) {
                            g.drawImage(world.downChase[0], pixelX - 4, pixelY - 12, 20);
                        } else {
                            g.drawImage(world.downChase[1], pixelX - 4, pixelY - 12, 20);
                        }
                    }
                }
            }

            if (state == 1 && world.blockB == 0 && !world.frozen) {
                if (world.moveMode == 1) {
                    pixelY += 2;
                } else if (world.moveMode == 2) {
                    pixelY += 3;
                } else if (world.moveMode == 3) {
                    pixelY += 4;
                } else if (world.moveMode == 4) {
                    pixelY += 4;
                } else if (world.moveMode == 5) {
                    if (anim == 3 || aggressive != 1) {
                        pixelY += 6;
                    } else {
                        pixelY += 4;
                    }
                }

                ++stepCount;
                if ((stepCount == 6 && world.moveMode == 1 || stepCount == 4 && world.moveMode == 2 || stepCount == 3 && world.moveMode == 3 || stepCount == 3 && world.moveMode == 4 || world.moveMode == 5) && (world.moveMode != 5 || (anim == 3 && stepCount == 2) || (anim != 3 && aggressive == 0 && stepCount == 2) || (anim != 3 && aggressive == 1 && stepCount == 3))) {
                    if (world.moveMode != 5) {
                        ++row;
                        lastDir = 4;
                    } else if ((anim == 3 && stepCount == 2) || (anim != 3 && aggressive == 0 && stepCount == 2) || (anim != 3 && aggressive == 1 && stepCount == 3)) {
                        ++row;
                        lastDir = 4;
                    }

                    state = 0;
                    stepCount = 0;
                }
            }
        }

    }

    /**
     * Picks a direction at a junction from the last travel direction lastDir. The three choices
     * are straight on, one side turn or the other side turn. Reversal is used only when the rolled
     * choice is walled, and then always when all three are walled. It always ends with state = 1,
     * so the enemy leaves the cell on this call even if the chosen side is closed.
     */
    private void chooseNewDirection() {
        // Moving left: forward is wallsV[row][col], the side exits are wallsH[row][col] above and
        // wallsH[row + 1][col] below, and the reverse is right.
        if (lastDir == 1) {
            // At least one of the three onward exits is open, so a roll is needed. Otherwise the
            // enemy is at a dead end.
            if (world.wallsV[row][col] == 0 || world.wallsH[row][col] == 0 || world.wallsH[row + 1][col] == 0) {
                // nextInt() % 3 lies in -2..2, and abs folds the negative remainders, so
                // turnChoice is 0, 1 or 2.
                turnChoice = Math.abs(world.rng.nextInt() % 3);
                if (turnChoice == 0) {
                    if (world.wallsV[row][col] == 0) {
                        dir = 1;
                    } else {
                        // Straight on is walled, so a coin flip tries up or down. The reverse is
                        // used only if the flipped side is walled too.
                        coinFlip = Math.abs(world.rng.nextInt() % 2);
                        if (coinFlip == 0 && world.wallsH[row][col] == 0) {
                            dir = 3;
                        } else if (coinFlip == 1 && world.wallsH[row + 1][col] == 0) {
                            dir = 4;
                        } else {
                            dir = 2;
                        }
                    }
                } else if (turnChoice == 1 && world.wallsH[row][col] == 0) {
                    dir = 3;
                } else if (turnChoice == 2 && world.wallsH[row + 1][col] == 0) {
                    dir = 4;
                } else {
                    dir = 2;
                }

                // These overrides decide the result whenever exactly one onward exit is open.
                // Example: forward and up walled, down open, roll 1; the first pass falls through
                // to dir 2, and the second check here replaces it with 4.
                if (world.wallsH[row][col] == 1 && world.wallsH[row + 1][col] == 1) {
                    dir = 1;
                } else if (world.wallsV[row][col] == 1 && world.wallsH[row][col] == 1) {
                    dir = 4;
                } else if (world.wallsV[row][col] == 1 && world.wallsH[row + 1][col] == 1) {
                    dir = 3;
                }
            } else {
                // All three onward exits are walled, so the enemy turns back to the right.
                dir = 2;
            }
        } else if (lastDir == 2) {
            // Moving right: forward is wallsV[row][col + 1], the side exits are the same top and
            // bottom walls as for left, and the reverse is left.
            if (world.wallsV[row][col + 1] == 0 || world.wallsH[row][col] == 0 || world.wallsH[row + 1][col] == 0) {
                turnChoice = Math.abs(world.rng.nextInt() % 3);
                if (turnChoice == 0) {
                    if (world.wallsV[row][col + 1] == 0) {
                        dir = 2;
                    } else {
                        coinFlip = Math.abs(world.rng.nextInt() % 2);
                        if (coinFlip == 0 && world.wallsH[row][col] == 0) {
                            dir = 3;
                        } else if (coinFlip == 1 && world.wallsH[row + 1][col] == 0) {
                            dir = 4;
                        } else {
                            dir = 1;
                        }
                    }
                } else if (turnChoice == 1 && world.wallsH[row][col] == 0) {
                    dir = 3;
                } else if (turnChoice == 2 && world.wallsH[row + 1][col] == 0) {
                    dir = 4;
                } else {
                    dir = 1;
                }

                // Same forced-exit overrides as the left case. Example with only forward and down
                // open: a roll of 1 hits the walled top, falls to left, and no override applies,
                // so the enemy reverses.
                if (world.wallsH[row][col] == 1 && world.wallsH[row + 1][col] == 1) {
                    dir = 2;
                } else if (world.wallsV[row][col + 1] == 1 && world.wallsH[row][col] == 1) {
                    dir = 4;
                } else if (world.wallsV[row][col + 1] == 1 && world.wallsH[row + 1][col] == 1) {
                    dir = 3;
                }
            } else {
                dir = 1;
            }
        } else if (lastDir == 3) {
            // Moving up: forward is wallsH[row][col], the sides are wallsV[row][col] on the left
            // and wallsV[row][col + 1] on the right, and the reverse is down.
            if (world.wallsH[row][col] == 0 || world.wallsV[row][col] == 0 || world.wallsV[row][col + 1] == 0) {
                turnChoice = Math.abs(world.rng.nextInt() % 3);
                if (turnChoice == 0) {
                    if (world.wallsH[row][col] == 0) {
                        dir = 3;
                    } else {
                        coinFlip = Math.abs(world.rng.nextInt() % 2);
                        if (coinFlip == 0 && world.wallsV[row][col] == 0) {
                            dir = 1;
                        } else if (coinFlip == 1 && world.wallsV[row][col + 1] == 0) {
                            dir = 2;
                        } else {
                            dir = 4;
                        }
                    }
                } else if (turnChoice == 1 && world.wallsV[row][col] == 0) {
                    dir = 1;
                } else if (turnChoice == 2 && world.wallsV[row][col + 1] == 0) {
                    dir = 2;
                } else {
                    dir = 4;
                }

                // If both sides are walled the enemy keeps going up; otherwise, when forward is
                // walled and one side is closed, the other side is forced.
                if (world.wallsV[row][col] == 1 && world.wallsV[row][col + 1] == 1) {
                    dir = 3;
                } else if (world.wallsH[row][col] == 1 && world.wallsV[row][col] == 1) {
                    dir = 2;
                } else if (world.wallsH[row][col] == 1 && world.wallsV[row][col + 1] == 1) {
                    dir = 1;
                }
            } else {
                dir = 4;
            }
        } else if (lastDir == 4) {
            // Moving down: forward is wallsH[row + 1][col], the sides are the cell's left and
            // right walls, and the reverse is up.
            if (world.wallsH[row + 1][col] == 0 || world.wallsV[row][col] == 0 || world.wallsV[row][col + 1] == 0) {
                turnChoice = Math.abs(world.rng.nextInt() % 3);
                if (turnChoice == 0) {
                    if (world.wallsH[row + 1][col] == 0) {
                        dir = 4;
                    } else {
                        coinFlip = Math.abs(world.rng.nextInt() % 2);
                        if (coinFlip == 0 && world.wallsV[row][col] == 0) {
                            dir = 1;
                        } else if (coinFlip == 1 && world.wallsV[row][col + 1] == 0) {
                            dir = 2;
                        } else {
                            dir = 3;
                        }
                    }
                } else if (turnChoice == 1 && world.wallsV[row][col] == 0) {
                    dir = 1;
                } else if (turnChoice == 2 && world.wallsV[row][col + 1] == 0) {
                    dir = 2;
                } else {
                    dir = 3;
                }

                if (world.wallsV[row][col] == 1 && world.wallsV[row][col + 1] == 1) {
                    dir = 4;
                } else if (world.wallsH[row + 1][col] == 1 && world.wallsV[row][col] == 1) {
                    dir = 2;
                } else if (world.wallsH[row + 1][col] == 1 && world.wallsV[row][col + 1] == 1) {
                    dir = 1;
                }
            } else {
                dir = 3;
            }
        }

        // Set on every path. A lastDir outside 1..4 skips every branch and leaves dir unchanged,
        // but the enemy still starts moving.
        state = 1;
    }

    /**
     * Heads one cell toward the player's cell when the wall on the chosen side is open, and sets
     * state 1. Otherwise dir and state stay as they were and the caller falls back to
     * chooseNewDirection. Each case tries a single side and never a second axis.
     */
    private void steerTowardTarget() {
        // Signed gaps, not absolute ones; the diagonal cases below compare them with their signs.
        int colDiff = world.playerCol - col;
        int rowDiff = world.playerRow - row;
        // Shared column or row: the enemy moves straight at the player if the wall on that side is
        // open.
        if (world.playerCol == col) {
            if (world.playerRow < row && world.wallsH[row][col] == 0) {
                dir = 3;
                state = 1;
            } else if (world.playerRow > row && world.wallsH[row + 1][col] == 0) {
                dir = 4;
                state = 1;
            }
        } else if (world.playerRow == row) {
            if (world.playerCol < col && world.wallsV[row][col] == 0) {
                dir = 1;
                state = 1;
            } else if (world.playerCol > col && world.wallsV[row][col + 1] == 0) {
                dir = 2;
                state = 1;
            }
        } else if (world.playerCol < col && world.playerRow < row) {
            if (colDiff <= rowDiff && world.wallsV[row][col] == 0) {
                dir = 1;
                state = 1;
            } else if (colDiff > rowDiff && world.wallsH[row][col] == 0) {
                dir = 3;
                state = 1;
            }
        } else if (world.playerCol < col && world.playerRow > row) {
            if (colDiff <= rowDiff && world.wallsV[row][col] == 0) {
                dir = 1;
                state = 1;
            } else if (colDiff > rowDiff && world.wallsH[row + 1][col] == 0) {
                dir = 4;
                state = 1;
            }
        } else if (world.playerCol > col && world.playerRow < row) {
            if (colDiff <= rowDiff && world.wallsV[row][col + 1] == 0) {
                dir = 2;
                state = 1;
            } else if (colDiff > rowDiff && world.wallsH[row][col] == 0) {
                dir = 3;
                state = 1;
            }
        } else if (world.playerCol > col && world.playerRow > row) {
            if (colDiff <= rowDiff && world.wallsV[row][col + 1] == 0) {
                dir = 2;
                state = 1;
            } else if (colDiff > rowDiff && world.wallsH[row + 1][col] == 0) {
                dir = 4;
                state = 1;
            }
        }

    }
}
